package unnamed;

public class SafeStrings {
  public static boolean isEqualNullSafe(String str1, String str2) {
    return (str1 == null || str2 == null) ? false : str1.equals(str2);
  }
}
