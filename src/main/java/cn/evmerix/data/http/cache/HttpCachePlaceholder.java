/*
 * Empty class in the HTTP cache package; it declares no fields or methods.
 */
package cn.evmerix.data.http.cache;

public class HttpCachePlaceholder {
}
