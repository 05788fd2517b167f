/*
 * Holds fixed int identifiers for string entries as public static finals; nothing here changes
 * them after class initialization.
 */
package unnamed;

public final class StringResources {
    /**
     * A field with a constant initializer is a compile-time constant. Code compiled against it
     * copies the number and does not read this class at run time.
     */
    public static final int abc_action_bar_home_description = 2131689518;
    /**
     * Blank finals like this one get their value in the static block. They are not compile-time
     * constants, so every read goes through this class and first triggers its initialization.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131689520;
    public static final int abc_action_mode_done = 2131689521;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off;
    public static final int abc_capital_on;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    /**
     * The abc_ values run consecutively in declaration order, whether set inline or in the static
     * block; search_menu_title and status_bar_notification_info_overflow sit outside that run.
     */
    public static final int abc_search_hint = 2131689536;
    public static final int abc_searchview_description_clear = 2131689537;
    public static final int abc_searchview_description_query = 2131689538;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131689540;
    public static final int abc_searchview_description_voice = 2131689541;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = 2131689544;
    public static final int search_menu_title = 2131689808;
    public static final int status_bar_notification_info_overflow = 2131689815;

    static {
        // Each blank final must be assigned exactly once here or the class does not compile.
        // Reordering these lines has no effect, since none reads another.
        abc_action_bar_up_description = 2131689519;
        abc_activity_chooser_view_see_all = 2131689522;
        abc_activitychooserview_choose_application = 2131689523;
        abc_capital_off = 2131689524;
        abc_capital_on = 2131689525;
        abc_menu_alt_shortcut_label = 2131689526;
        abc_menu_ctrl_shortcut_label = 2131689527;
        abc_menu_delete_shortcut_label = 2131689528;
        abc_menu_enter_shortcut_label = 2131689529;
        abc_menu_function_shortcut_label = 2131689530;
        abc_menu_meta_shortcut_label = 2131689531;
        abc_menu_shift_shortcut_label = 2131689532;
        abc_menu_space_shortcut_label = 2131689533;
        abc_menu_sym_shortcut_label = 2131689534;
        abc_prepend_shortcut_label = 2131689535;
        abc_searchview_description_search = 2131689539;
        abc_shareactionprovider_share_with = 2131689542;
        abc_shareactionprovider_share_with_application = 2131689543;
    }
}
