/*
 * String equality that returns false whenever either argument is null, including both.
 */
package unnamed;

public class SafeStrings {
  public static boolean isEqualNullSafe(String first, String second) {
    return (first == null || second == null) ? false : first.equals(second);
  }
}
