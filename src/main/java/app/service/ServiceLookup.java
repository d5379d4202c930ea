/*
 * Returns an object instance for a given Class, typed as a plain Object.
 */
package app.service;

public interface ServiceLookup {

    /* 按类型查找实例 */
    Object lookup(Class service);

}
