package norvetix.proxy.ProxyInjector;

/**
 * Identifies detected proxy server's {@link ProxyServerType}.
 */
public enum ProxyServerType {
  /**
   * UNKNOWN comes first, so its ordinal is 0.
   */
  UNKNOWN, HTTP, HTTPS
}
