/*
 * Invokes a method chosen by name at run time through reflection. Load either builds an instance
 * of the named class with its public no-argument constructor or uses the given target. It then
 * asks getParamTypes for the parameter types of a public method with that name, looks that method
 * up and invokes it with params. Every failure is printed and logged rather than thrown, and Load
 * then returns null.
 */
package com.zero.base;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 动态方法加载方法类
 */
@SuppressWarnings("all")
public class LoadMethodEx {
	
	private static final String LogTag="LoadMethodEx ERROR";

    /**
     * 用于动态根据类名方法名参数的调用函数
     *
     * @param cName      类名，为null时使用target
     * @param MethodName 方法名
     * @param params     参数
     * @param target     cName为null时调用方法的对象
     * @return
     */
    public static Object Load(String cName, String MethodName, Object[] params, Object target) {
        Object retObject = null;
        Class cls = null;
        Object instance = null;
        if (cName != null) {
            try {
                cls = Class.forName(cName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return retObject;
            }

            // 因为这里是无参数的，所以得到的构造方法是无参数的构造方法
            Constructor constructor = null;
            try {
                constructor = cls.getConstructor();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            // 得到构造方法之后，就是实例化了
            // 没有无参构造方法时不实例化，静态方法仍可调用
            try {
                // Without a public no-argument constructor, or if construction fails, instance
                // stays null; a static method can still be invoked, while an instance method ends
                // in the NullPointerException caught below.
                instance = constructor == null ? null : constructor.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // Here target must be non-null, since getClass on null would throw out of Load
            // uncaught.
            instance = target;
            cls = target.getClass();
        }

        Class[] paramTypes = getParamTypes(cls, MethodName);
        Method method = null;
        try {
            method = cls.getMethod(MethodName, paramTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(LogTag,"调用了不存在的方法或者参数个数错误.:"+MethodName);
        }
        if (method != null) {
            method.setAccessible(true); // 关闭访问检查
            try {
                // A void method also returns null, so a null result alone does not tell failure
                // from success.
                retObject = method.invoke(instance, params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e(LogTag,"方法访问异常:"+MethodName);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(LogTag,"方法参数异常:"+MethodName);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Log.e(LogTag,"调用目标异常:"+MethodName);
            } catch (NullPointerException e) {
                // 实例方法但类未能实例化
                e.printStackTrace();
                Log.e(LogTag,"实例为空:"+MethodName);
            }
        } else {
            Log.e(LogTag,"调用了不存在的方法或者参数个数错误.:"+MethodName);
        }
        return retObject;
    }

    /**
     * 获得实例化类的相应方法的参数类型数组
     *
     * @param cls    要实例化的类
     * @param mName  method名字
     * @return
     */
    public static Class[] getParamTypes(Class cls, String mName) {
        Class[] cs = null;
        Method[] mtd = cls.getMethods();
        // The loop does not stop at a match, so with overloads the last same-named method in
        // getMethods order decides the types, and params must fit that one; with no match, cs
        // stays null.
        for (int i = 0; i < mtd.length; i++) {
            if (!mtd[i].getName().equals(mName)) {
                continue;
            } else {
                cs = mtd[i].getParameterTypes();
            }
        }
        return cs;
    }
}
