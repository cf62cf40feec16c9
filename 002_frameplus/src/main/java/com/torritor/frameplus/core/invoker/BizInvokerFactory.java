package com.torritor.frameplus.core.invoker;

import com.torritor.frameplus.exception.FramePlusException;

/**
 * BizInvokerFactory
 * 
 * 호출 방식에 따라 BizInvoker를 생성한다.
 * 
 *
 */
public class BizInvokerFactory {
    public static final String version = "1.0";

    private static BizInvokerFactory m_instance = new BizInvokerFactory();

    private BizInvokerFactory() {
    }

    /**
     * Created eagerly at class load, so every call returns the same instance.
     */
    public static synchronized BizInvokerFactory getInstance() {
        return m_instance;
    }
    /**
     * multiple instance를 사용할 것이라면 synchronzied를 뺀다... 
     */

	public IBizInvoker getBizInvoker(int BizInterfaceType)
		throws FramePlusException {
		IBizInvoker bizInvoker = null;
		// Codes: 10 java bean, 20 local EJB, 21 remote EJB. Any other value throws
		// FramePlusException "XXXF006". A new invoker is built per call.
		switch (BizInterfaceType) {
			case 10 : // java bean
				bizInvoker = new JavaBeanInvoker();
				break;
			case 20 : // local ejb
				bizInvoker = new LocalEJBInvoker();
				break;
			case 21 : // remote ejb
				bizInvoker = new RemoteEJBInvoker();
				break;
			default : 
				throw new FramePlusException("XXXF006");
		}//switch (BizInterfaceType)
        
		return bizInvoker;
	}
}///:~ public class BizInvokerFactory
