package b.a.b;

/**
 * Stand-in for the platform library's callback interface (obfuscated, not served), which the game
 * activity implements.
 */
public interface e_2 {
    void a(int error_no);
    void a(int error_no, String error_str);
    void a(int error_no, int the_coins, String error_str);
    void a(int error_no, String str1, String str2);
    void b(int error_no, String the_json);
}
