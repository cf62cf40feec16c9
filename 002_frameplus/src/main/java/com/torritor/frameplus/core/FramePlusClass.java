package com.torritor.frameplus.core;

import java.lang.reflect.Field;

/**
 * FramePlus Framework Class<br>
 * FramePlus Framework Class의 VERSION 정보를 제공한다.
 */
public class FramePlusClass {

  /**
   * 주어진 Class의 public static version 필드 값을 반환한다. 없으면 null.
   * 
   * @return Version 정보
   */
  public static String getVersion(String className) {
    String version = null;
    try {
      // Any failure yields null: class not found, no public field named version, or a value that
      // is not a String.
      Class clazz = Class.forName(className);
      Field field = clazz.getField("version");
      // version is a static field, so the instance argument is ignored. Passing the still-null
      // local is accepted.
      version = (String)field.get(version);
    } catch (Exception e) {
      version = null;
    }
    return version;
  }// :~
  
}// :~
