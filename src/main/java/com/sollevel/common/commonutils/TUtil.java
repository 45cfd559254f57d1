/*
 * Creates an instance of a type argument that a subclass fixes in its extends clause.
 */
package com.sollevel.common.commonutils;

import java.lang.reflect.ParameterizedType;

public class TUtil {

    /**
     * 按子类声明的第 i 个泛型参数创建实例；子类未指定泛型或创建失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            // For class P extends Base<A, B>, index 1 builds a B through its no-argument
            // constructor; a raw superclass, an index out of range or a failing constructor
            // returns null.
            return ((Class<T>) ((ParameterizedType) (o.getClass().getGenericSuperclass()))
                    .getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
