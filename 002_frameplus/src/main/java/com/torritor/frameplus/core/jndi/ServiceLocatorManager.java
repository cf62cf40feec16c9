package com.torritor.frameplus.core.jndi;

import com.torritor.frameplus.core.property.ContextProperties;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.FramePlusException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.InitialContext;

/**
 * Service Locator Manager class is in charge of the JNDI lookup and some ambient services.
 *
 */

public class ServiceLocatorManager {

    /**
     * Holds one ServiceLocator per context ID, built on first request and never removed. The null
     * key stands for the default context, which HashMap allows. Each access holds the map's lock.
     */
    private Map m_serviceLocatorMap = Collections.synchronizedMap(new HashMap());

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ServiceLocatorManager m_instance = new ServiceLocatorManager();


    /*
     * Constructor. Constructs a new ServiceLocatorManager object.
     */
    private ServiceLocatorManager() {}


    /**
     * Gets the instance
     *
     * @return  ServiceLocatorManager
     *          ServiceLocatorManager 인스턴스
     */
    public static ServiceLocatorManager getInstance() {

        return m_instance;
    }


    /**
     * get ServiceLocator object for default context ID
     *
     * @return  ServiceLocator
     *          ServiceLocator 객체
     * @exception   FramePlusException
     */
    public ServiceLocator getServiceLocator() throws FramePlusException {

        // A null ID is treated as the default context by isInitialContext.
        return getServiceLocator(null);
    }


    /**
     * get ServiceLocator object for the context ID
     *
     * @param   contextID
     *          context ID.
     * @return  ServiceLocator
     *          ServiceLocator 객체
     * @exception   FramePlusException
     */
    public ServiceLocator getServiceLocator(String contextID)
                                                throws FramePlusException {

        ServiceLocator  serviceLocator = null;

        // check if is already exist
        if (this.m_serviceLocatorMap.containsKey(contextID ) ) {

            // get serviceLocator from hash map
            serviceLocator = (ServiceLocator)this.m_serviceLocatorMap.get(contextID);
        }
        else {

            // if we can get serviceLocator local server using FramePlus context property
            if (this.isInitialContext(contextID)) {

                // new instance
                serviceLocator = new ServiceLocator();
            }
            else {

                // get context properties from context property cache
                ContextProperties   contextProperties = ContextProperties.getInstance();
                // The removals below act on this returned table itself.
                Hashtable           environment = contextProperties.getContextEnvironment(contextID);

                // remove environment property if the property is empty string
                Object  obj = environment.get(InitialContext.SECURITY_PRINCIPAL);

                // A missing or empty principal is dropped, so the context gets no principal entry
                // instead of an empty one.
                if (obj == null || obj.toString().equals("")) {

                    environment.remove(InitialContext.SECURITY_PRINCIPAL);
                }

                // remove environment property if the property is empty string
                obj = environment.get(InitialContext.SECURITY_CREDENTIALS);

                // Same rule as the principal: an empty credential is removed, not passed on.
                if (obj == null || obj.toString().equals("")) {

                    environment.remove(InitialContext.SECURITY_CREDENTIALS);
                }

                // new instance
                serviceLocator = new ServiceLocator(environment);
            }

            // put to map; a locator another thread stored first is kept and returned
            ServiceLocator stored = (ServiceLocator)this.m_serviceLocatorMap.putIfAbsent(contextID, serviceLocator);
            if (stored != null) serviceLocator = stored;
        }

        // return
        return serviceLocator;
    }


    /**
     * return if the context ID is initial
     *
     * @param   contextID
     *          context ID
     * @return  boolean
     *          if this context ID is initial context
     * @exception   FramePlusException
     */
    public boolean isInitialContext(String contextID)
                                                throws FramePlusException {

        String  serverGroup = null;

        // FramePlus config
        if (contextID == null || contextID.equals("")) {
            // A null or empty ID means the local default context.
            return true;
        }

        // getServerGroup must return a non-null value for any non-empty ID, or the equals call
        // below throws.
        FramePlusConfig      config = FramePlusConfig.getInstance();
        ContextProperties   contextProperties =
                                    ContextProperties.getInstance();

        // get server group
        serverGroup = contextProperties.getServerGroup(contextID);

        // compare config server group to context server group
        if (serverGroup.equals(config.getProperty("ServerGroupID"))) {

            return true;
        }

        // return
        return false;
    }
}
