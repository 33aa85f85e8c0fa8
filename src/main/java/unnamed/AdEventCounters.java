/*
 * Holds one shared instance of public ad event counters; recordClose is the only shown increment.
 */
package unnamed;

@SdkInternal
public final class AdEventCounters {
   private static AdEventCounters instance = new AdEventCounters();

   public static AdEventCounters getInstance() {
      return instance;
   }

   public int requestCount;
   public int loadCount;
   public int failureCount;
   public int showCount;
   public int closeCount;

   /**
    * Package-private, so only same-package code records closes.
    */
   final void recordClose() {
      this.closeCount += 1;
   }
}
