package app.ui.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import app.evvario.android.R;

/**
 * Holds references to the views of a screen layout.
 */
public final class ScreenLayout {

    /**
     * Every field is public and final and is assigned exactly once, in the constructor, so a
     * holder can never be pointed at other views. If the view tree is inflated again, build a new
     * ScreenLayout; do not patch the old one. Holding an instance keeps all 188 views reachable,
     * and through them the Context they were created with, so the instance should not outlive the
     * screen that owns those views.
     */
    public final LinearLayout linearLayout1;
    public final LinearLayout linearLayout2;
    public final LinearLayout linearLayout3;
    public final LinearLayout linearLayout4;
    public final LinearLayout linearLayout5;
    public final MaterialButton materialButton6;
    public final ImageButton imageButton7;
    public final MaterialButton materialButton8;
    public final MaterialButton materialButton9;
    public final MaterialButton materialButton10;
    public final MaterialButton materialButton11;
    public final MaterialButton materialButton12;
    public final ImageButton imageButton13;
    public final ImageButton imageButton14;
    public final ImageButton imageButton15;
    public final ImageButton imageButton16;
    public final ImageButton imageButton17;
    public final MaterialButton materialButton18;
    public final MaterialButton materialButton19;
    public final MaterialButton materialButton20;
    public final MaterialButton materialButton21;
    public final TextView textView22;
    public final ImageButton imageButton23;
    public final ImageButton imageButton24;
    public final ImageButton imageButton25;
    public final ImageButton imageButton26;
    public final MaterialButton materialButton27;
    public final ImageButton imageButton28;
    public final MaterialButton materialButton29;
    public final TextView textView30;
    public final MaterialButton materialButton31;
    public final MaterialButton materialButton32;
    public final MaterialButton materialButton33;
    public final MaterialButton materialButton34;
    public final MaterialButton materialButton35;
    public final MaterialButton materialButton36;
    public final MaterialButton materialButton37;
    public final MaterialButton materialButton38;
    public final MaterialButton materialButton39;
    public final MaterialButton materialButton40;
    public final MaterialButton materialButton41;
    public final ImageButton imageButton42;
    public final MaterialButton materialButton43;
    public final MaterialButton materialButton44;
    public final MaterialButton materialButton45;
    public final MaterialButton materialButton46;
    public final MaterialButton materialButton47;
    public final MaterialButton materialButton48;
    public final MaterialButton materialButton49;
    public final MaterialButton materialButton50;
    public final MaterialButton materialButton51;
    public final MaterialButton materialButton52;
    public final MaterialButton materialButton53;
    public final LinearLayout linearLayout54;
    public final ImageButton imageButton55;
    public final ImageButton imageButton56;
    public final TextView textView57;
    public final MaterialButton materialButton58;
    public final TextView textView59;
    public final MaterialButton materialButton60;
    public final TextView textView61;
    public final ImageView imageView62;
    public final MaterialButton materialButton63;
    public final LinearLayout linearLayout64;
    public final LinearLayout linearLayout65;
    public final LinearLayout linearLayout66;
    public final LinearLayout linearLayout67;
    public final LinearLayout linearLayout68;
    public final MaterialCardView cardView69;
    public final LinearLayout linearLayout70;
    public final LinearLayout linearLayout71;
    public final LinearLayout linearLayout72;
    public final LinearLayout linearLayout73;
    public final LinearLayout linearLayout74;
    public final LinearLayout linearLayout75;
    public final TextView textView76;
    public final TextView textView77;
    public final TextView textView78;
    public final TextView textView79;
    public final TextView textView80;
    /**
     * These three are typed as plain View, so without a cast only the View API is available on
     * them. Code that needs a subtype's methods must cast, and the cast fails at runtime if the
     * view has a different class.
     */
    public final View view81;
    public final View view82;
    public final View view83;
    public final EditText editText84;
    public final EditText editText85;
    public final EditText editText86;
    public final FloatingActionButton floatingActionButton87;
    public final ImageView imageView88;
    public final ImageView imageView89;
    public final ImageView imageView90;
    public final ImageView imageView91;
    public final ImageView imageView92;
    public final ImageView imageView93;
    public final ImageView imageView94;
    public final ImageView imageView95;
    public final ImageView imageView96;
    public final ImageView imageView97;
    public final ImageView imageView98;
    public final ImageView imageView99;
    public final ImageView imageView100;
    public final ImageView imageView101;
    public final ImageView imageView102;
    public final LinearLayout linearLayout103;
    public final LinearLayout linearLayout104;
    public final LinearLayout linearLayout105;
    public final LinearLayout linearLayout106;
    public final LinearLayout linearLayout107;
    public final LinearLayout linearLayout108;
    public final LinearLayout linearLayout109;
    public final LinearLayout linearLayout110;
    public final LinearLayout linearLayout111;
    public final ProgressBar progressBar112;
    public final LinearLayout linearLayout113;
    /**
     * The holder keeps the chips and the chip group as separate fields and records no link between
     * them. Which group, if any, contains a chip is known only from the view tree.
     */
    public final Chip chip114;
    public final Chip chip115;
    public final Chip chip116;
    public final ChipGroup chipGroup117;
    /**
     * Only the RadioGroup itself is held here. Any buttons inside it are reached through the
     * group, not through fields of this class.
     */
    public final RadioGroup radioGroup118;
    public final MaterialSwitch materialSwitch119;
    public final MaterialSwitch materialSwitch120;
    public final MaterialSwitch materialSwitch121;
    public final MaterialSwitch materialSwitch122;
    public final MaterialSwitch materialSwitch123;
    public final MaterialSwitch materialSwitch124;
    public final MaterialSwitch materialSwitch125;
    public final MaterialSwitch materialSwitch126;
    public final MaterialSwitch materialSwitch127;
    public final MaterialSwitch materialSwitch128;
    public final MaterialSwitch materialSwitch129;
    public final LinearLayout linearLayout130;
    /**
     * This is the longest run of one type in the class. A shift of one position anywhere in it
     * moves every later text binding by one, and nothing here detects that.
     */
    public final TextView textView131;
    public final TextView textView132;
    public final TextView textView133;
    public final TextView textView134;
    public final TextView textView135;
    public final TextView textView136;
    public final TextView textView137;
    public final TextView textView138;
    public final TextView textView139;
    public final TextView textView140;
    public final TextView textView141;
    public final TextView textView142;
    public final TextView textView143;
    public final TextView textView144;
    public final TextView textView145;
    public final TextView textView146;
    public final TextView textView147;
    public final TextView textView148;
    public final TextView textView149;
    public final TextView textView150;
    public final TextView textView151;
    public final TextView textView152;
    public final TextView textView153;
    public final TextView textView154;
    public final TextView textView155;
    public final TextView textView156;
    public final TextView textView157;
    public final TextView textView158;
    public final TextView textView159;
    public final TextView textView160;
    public final TextView textView161;
    public final TextView textView162;
    public final TextView textView163;
    public final TextView textView164;
    public final TextView textView165;
    public final TextView textView166;
    public final TextView textView167;
    public final TextView textView168;
    public final TextView textView169;
    public final TextView textView170;
    public final TextView textView171;
    public final TextView textView172;
    public final TextView textView173;
    public final TextView textView174;
    public final TextView textView175;
    public final TextView textView176;
    public final TextView textView177;
    public final TextView textView178;
    public final TextView textView179;
    public final TextView textView180;
    public final TextView textView181;
    public final LinearLayout linearLayout182;
    public final LinearLayout linearLayout183;
    public final LinearLayout linearLayout184;
    public final LinearLayout linearLayout185;
    public final LinearLayout linearLayout186;
    public final LinearLayout linearLayout187;
    public final LinearLayout linearLayout188;

    /**
     * Arguments are matched by position only, and the numeric suffix of each name follows that
     * position from 1 to 188. Runs of the same type sit next to each other, so swapping two of
     * them still compiles but binds each field to the wrong view. Examples are the 51 TextViews
     * from 131 to 181, the 11 MaterialSwitches from 119 to 129 and the 15 ImageViews from 88 to
     * 102. When adding or removing a view, change the field, the parameter, the assignment and
     * every call site at the same position.
     */
    public ScreenLayout(LinearLayout linearLayout1, LinearLayout linearLayout2, LinearLayout linearLayout3,
                        LinearLayout linearLayout4, LinearLayout linearLayout5, MaterialButton materialButton6,
                        ImageButton imageButton7, MaterialButton materialButton8, MaterialButton materialButton9,
                        MaterialButton materialButton10, MaterialButton materialButton11, MaterialButton materialButton12,
                        ImageButton imageButton13, ImageButton imageButton14, ImageButton imageButton15,
                        ImageButton imageButton16, ImageButton imageButton17, MaterialButton materialButton18,
                        MaterialButton materialButton19, MaterialButton materialButton20, MaterialButton materialButton21,
                        TextView textView22, ImageButton imageButton23, ImageButton imageButton24,
                        ImageButton imageButton25, ImageButton imageButton26, MaterialButton materialButton27,
                        ImageButton imageButton28, MaterialButton materialButton29, TextView textView30,
                        MaterialButton materialButton31, MaterialButton materialButton32, MaterialButton materialButton33,
                        MaterialButton materialButton34, MaterialButton materialButton35, MaterialButton materialButton36,
                        MaterialButton materialButton37, MaterialButton materialButton38, MaterialButton materialButton39,
                        MaterialButton materialButton40, MaterialButton materialButton41, ImageButton imageButton42,
                        MaterialButton materialButton43, MaterialButton materialButton44, MaterialButton materialButton45,
                        MaterialButton materialButton46, MaterialButton materialButton47, MaterialButton materialButton48,
                        MaterialButton materialButton49, MaterialButton materialButton50, MaterialButton materialButton51,
                        MaterialButton materialButton52, MaterialButton materialButton53, LinearLayout linearLayout54,
                        ImageButton imageButton55, ImageButton imageButton56, TextView textView57,
                        MaterialButton materialButton58, TextView textView59, MaterialButton materialButton60,
                        TextView textView61, ImageView imageView62, MaterialButton materialButton63,
                        LinearLayout linearLayout64, LinearLayout linearLayout65, LinearLayout linearLayout66,
                        LinearLayout linearLayout67, LinearLayout linearLayout68, MaterialCardView cardView69,
                        LinearLayout linearLayout70, LinearLayout linearLayout71, LinearLayout linearLayout72,
                        LinearLayout linearLayout73, LinearLayout linearLayout74, LinearLayout linearLayout75,
                        TextView textView76, TextView textView77, TextView textView78,
                        TextView textView79, TextView textView80, View view81,
                        View view82, View view83, EditText editText84,
                        EditText editText85, EditText editText86, FloatingActionButton floatingActionButton87,
                        ImageView imageView88, ImageView imageView89, ImageView imageView90,
                        ImageView imageView91, ImageView imageView92, ImageView imageView93,
                        ImageView imageView94, ImageView imageView95, ImageView imageView96,
                        ImageView imageView97, ImageView imageView98, ImageView imageView99,
                        ImageView imageView100, ImageView imageView101, ImageView imageView102,
                        LinearLayout linearLayout103, LinearLayout linearLayout104, LinearLayout linearLayout105,
                        LinearLayout linearLayout106, LinearLayout linearLayout107, LinearLayout linearLayout108,
                        LinearLayout linearLayout109, LinearLayout linearLayout110, LinearLayout linearLayout111,
                        ProgressBar progressBar112, LinearLayout linearLayout113, Chip chip114,
                        Chip chip115, Chip chip116, ChipGroup chipGroup117,
                        RadioGroup radioGroup118, MaterialSwitch materialSwitch119, MaterialSwitch materialSwitch120,
                        MaterialSwitch materialSwitch121, MaterialSwitch materialSwitch122, MaterialSwitch materialSwitch123,
                        MaterialSwitch materialSwitch124, MaterialSwitch materialSwitch125, MaterialSwitch materialSwitch126,
                        MaterialSwitch materialSwitch127, MaterialSwitch materialSwitch128, MaterialSwitch materialSwitch129,
                        LinearLayout linearLayout130, TextView textView131, TextView textView132,
                        TextView textView133, TextView textView134, TextView textView135,
                        TextView textView136, TextView textView137, TextView textView138,
                        TextView textView139, TextView textView140, TextView textView141,
                        TextView textView142, TextView textView143, TextView textView144,
                        TextView textView145, TextView textView146, TextView textView147,
                        TextView textView148, TextView textView149, TextView textView150,
                        TextView textView151, TextView textView152, TextView textView153,
                        TextView textView154, TextView textView155, TextView textView156,
                        TextView textView157, TextView textView158, TextView textView159,
                        TextView textView160, TextView textView161, TextView textView162,
                        TextView textView163, TextView textView164, TextView textView165,
                        TextView textView166, TextView textView167, TextView textView168,
                        TextView textView169, TextView textView170, TextView textView171,
                        TextView textView172, TextView textView173, TextView textView174,
                        TextView textView175, TextView textView176, TextView textView177,
                        TextView textView178, TextView textView179, TextView textView180,
                        TextView textView181, LinearLayout linearLayout182, LinearLayout linearLayout183,
                        LinearLayout linearLayout184, LinearLayout linearLayout185, LinearLayout linearLayout186,
                        LinearLayout linearLayout187, LinearLayout linearLayout188) {
        // No argument is checked, so a null is stored as it is. It only fails later, where a
        // caller first uses that field.
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.materialButton6 = materialButton6;
        this.imageButton7 = imageButton7;
        this.materialButton8 = materialButton8;
        this.materialButton9 = materialButton9;
        this.materialButton10 = materialButton10;
        this.materialButton11 = materialButton11;
        this.materialButton12 = materialButton12;
        this.imageButton13 = imageButton13;
        this.imageButton14 = imageButton14;
        this.imageButton15 = imageButton15;
        this.imageButton16 = imageButton16;
        this.imageButton17 = imageButton17;
        this.materialButton18 = materialButton18;
        this.materialButton19 = materialButton19;
        this.materialButton20 = materialButton20;
        this.materialButton21 = materialButton21;
        this.textView22 = textView22;
        this.imageButton23 = imageButton23;
        this.imageButton24 = imageButton24;
        this.imageButton25 = imageButton25;
        this.imageButton26 = imageButton26;
        this.materialButton27 = materialButton27;
        this.imageButton28 = imageButton28;
        this.materialButton29 = materialButton29;
        this.textView30 = textView30;
        this.materialButton31 = materialButton31;
        this.materialButton32 = materialButton32;
        this.materialButton33 = materialButton33;
        this.materialButton34 = materialButton34;
        this.materialButton35 = materialButton35;
        this.materialButton36 = materialButton36;
        this.materialButton37 = materialButton37;
        this.materialButton38 = materialButton38;
        this.materialButton39 = materialButton39;
        this.materialButton40 = materialButton40;
        this.materialButton41 = materialButton41;
        this.imageButton42 = imageButton42;
        this.materialButton43 = materialButton43;
        this.materialButton44 = materialButton44;
        this.materialButton45 = materialButton45;
        this.materialButton46 = materialButton46;
        this.materialButton47 = materialButton47;
        this.materialButton48 = materialButton48;
        this.materialButton49 = materialButton49;
        this.materialButton50 = materialButton50;
        this.materialButton51 = materialButton51;
        this.materialButton52 = materialButton52;
        this.materialButton53 = materialButton53;
        this.linearLayout54 = linearLayout54;
        this.imageButton55 = imageButton55;
        this.imageButton56 = imageButton56;
        this.textView57 = textView57;
        this.materialButton58 = materialButton58;
        this.textView59 = textView59;
        this.materialButton60 = materialButton60;
        this.textView61 = textView61;
        this.imageView62 = imageView62;
        this.materialButton63 = materialButton63;
        this.linearLayout64 = linearLayout64;
        this.linearLayout65 = linearLayout65;
        this.linearLayout66 = linearLayout66;
        this.linearLayout67 = linearLayout67;
        this.linearLayout68 = linearLayout68;
        this.cardView69 = cardView69;
        this.linearLayout70 = linearLayout70;
        this.linearLayout71 = linearLayout71;
        this.linearLayout72 = linearLayout72;
        this.linearLayout73 = linearLayout73;
        this.linearLayout74 = linearLayout74;
        this.linearLayout75 = linearLayout75;
        this.textView76 = textView76;
        this.textView77 = textView77;
        this.textView78 = textView78;
        this.textView79 = textView79;
        this.textView80 = textView80;
        this.view81 = view81;
        this.view82 = view82;
        this.view83 = view83;
        this.editText84 = editText84;
        this.editText85 = editText85;
        this.editText86 = editText86;
        this.floatingActionButton87 = floatingActionButton87;
        this.imageView88 = imageView88;
        this.imageView89 = imageView89;
        this.imageView90 = imageView90;
        this.imageView91 = imageView91;
        this.imageView92 = imageView92;
        this.imageView93 = imageView93;
        this.imageView94 = imageView94;
        this.imageView95 = imageView95;
        this.imageView96 = imageView96;
        this.imageView97 = imageView97;
        this.imageView98 = imageView98;
        this.imageView99 = imageView99;
        this.imageView100 = imageView100;
        this.imageView101 = imageView101;
        this.imageView102 = imageView102;
        this.linearLayout103 = linearLayout103;
        this.linearLayout104 = linearLayout104;
        this.linearLayout105 = linearLayout105;
        this.linearLayout106 = linearLayout106;
        this.linearLayout107 = linearLayout107;
        this.linearLayout108 = linearLayout108;
        this.linearLayout109 = linearLayout109;
        this.linearLayout110 = linearLayout110;
        this.linearLayout111 = linearLayout111;
        this.progressBar112 = progressBar112;
        this.linearLayout113 = linearLayout113;
        this.chip114 = chip114;
        this.chip115 = chip115;
        this.chip116 = chip116;
        this.chipGroup117 = chipGroup117;
        this.radioGroup118 = radioGroup118;
        this.materialSwitch119 = materialSwitch119;
        this.materialSwitch120 = materialSwitch120;
        this.materialSwitch121 = materialSwitch121;
        this.materialSwitch122 = materialSwitch122;
        this.materialSwitch123 = materialSwitch123;
        this.materialSwitch124 = materialSwitch124;
        this.materialSwitch125 = materialSwitch125;
        this.materialSwitch126 = materialSwitch126;
        this.materialSwitch127 = materialSwitch127;
        this.materialSwitch128 = materialSwitch128;
        this.materialSwitch129 = materialSwitch129;
        this.linearLayout130 = linearLayout130;
        this.textView131 = textView131;
        this.textView132 = textView132;
        this.textView133 = textView133;
        this.textView134 = textView134;
        this.textView135 = textView135;
        this.textView136 = textView136;
        this.textView137 = textView137;
        this.textView138 = textView138;
        this.textView139 = textView139;
        this.textView140 = textView140;
        this.textView141 = textView141;
        this.textView142 = textView142;
        this.textView143 = textView143;
        this.textView144 = textView144;
        this.textView145 = textView145;
        this.textView146 = textView146;
        this.textView147 = textView147;
        this.textView148 = textView148;
        this.textView149 = textView149;
        this.textView150 = textView150;
        this.textView151 = textView151;
        this.textView152 = textView152;
        this.textView153 = textView153;
        this.textView154 = textView154;
        this.textView155 = textView155;
        this.textView156 = textView156;
        this.textView157 = textView157;
        this.textView158 = textView158;
        this.textView159 = textView159;
        this.textView160 = textView160;
        this.textView161 = textView161;
        this.textView162 = textView162;
        this.textView163 = textView163;
        this.textView164 = textView164;
        this.textView165 = textView165;
        this.textView166 = textView166;
        this.textView167 = textView167;
        this.textView168 = textView168;
        this.textView169 = textView169;
        this.textView170 = textView170;
        this.textView171 = textView171;
        this.textView172 = textView172;
        this.textView173 = textView173;
        this.textView174 = textView174;
        this.textView175 = textView175;
        this.textView176 = textView176;
        this.textView177 = textView177;
        this.textView178 = textView178;
        this.textView179 = textView179;
        this.textView180 = textView180;
        this.textView181 = textView181;
        this.linearLayout182 = linearLayout182;
        this.linearLayout183 = linearLayout183;
        this.linearLayout184 = linearLayout184;
        this.linearLayout185 = linearLayout185;
        this.linearLayout186 = linearLayout186;
        this.linearLayout187 = linearLayout187;
        // This is the last of the 188 assignments. Every field must be assigned before the
        // constructor returns, because final fields left unassigned do not compile. That makes the
        // assignment list and the field list a matched pair that must change together.
        this.linearLayout188 = linearLayout188;
    }

    /**
     * Builds the holder from res/layout/activity_main.xml once it is inflated (for an Activity,
     * after setContentView: its decor view), finding every view by id in constructor order.
     */
    public static ScreenLayout bind(View root) {
        return new ScreenLayout(
                root.findViewById(R.id.plan_badge), root.findViewById(R.id.driving_mode_banner),
                root.findViewById(R.id.setup_banner), root.findViewById(R.id.typing_indicator),
                root.findViewById(R.id.selection_bar), root.findViewById(R.id.setup_banner_button),
                root.findViewById(R.id.menu_button), root.findViewById(R.id.empty_action_button),
                root.findViewById(R.id.demo_burst_button), root.findViewById(R.id.google_sign_in_button),
                root.findViewById(R.id.email_sign_in_button), root.findViewById(R.id.scan_qr_button),
                root.findViewById(R.id.selection_close_button), root.findViewById(R.id.selection_archive_button),
                root.findViewById(R.id.selection_mute_button), root.findViewById(R.id.selection_delete_button),
                root.findViewById(R.id.selection_pin_button), root.findViewById(R.id.calendar_button),
                root.findViewById(R.id.link_code_button), root.findViewById(R.id.refresh_sessions_button),
                root.findViewById(R.id.disconnect_all_button), root.findViewById(R.id.privacy_link),
                root.findViewById(R.id.selection_select_all_button), root.findViewById(R.id.search_clear_button),
                root.findViewById(R.id.play_button), root.findViewById(R.id.detail_back_button),
                root.findViewById(R.id.preview_voice_button), root.findViewById(R.id.plan_back_button),
                root.findViewById(R.id.support_ticket_button), root.findViewById(R.id.app_settings_link),
                root.findViewById(R.id.speed_normal_button), root.findViewById(R.id.speed_medium_button),
                root.findViewById(R.id.speed_fast_button), root.findViewById(R.id.change_folder_button),
                root.findViewById(R.id.disclosure_accept_button), root.findViewById(R.id.voice_reply_button),
                root.findViewById(R.id.help_ticket_button), root.findViewById(R.id.manage_keys_button),
                root.findViewById(R.id.reply_button_1), root.findViewById(R.id.reply_button_2),
                root.findViewById(R.id.reply_button_3), root.findViewById(R.id.settings_close_button),
                root.findViewById(R.id.monthly_toggle_button), root.findViewById(R.id.annual_toggle_button),
                root.findViewById(R.id.activate_pro_button), root.findViewById(R.id.switch_billing_button),
                root.findViewById(R.id.pro_usd_button), root.findViewById(R.id.activate_premium_button),
                root.findViewById(R.id.premium_usd_button), root.findViewById(R.id.buy_credits_pack_button),
                root.findViewById(R.id.verify_payment_button), root.findViewById(R.id.sign_out_button),
                root.findViewById(R.id.delete_account_button), root.findViewById(R.id.reply_second_row),
                root.findViewById(R.id.sessions_back_button), root.findViewById(R.id.support_back_button),
                root.findViewById(R.id.first_detail_toggle), root.findViewById(R.id.cancel_delete_account_button),
                root.findViewById(R.id.second_detail_toggle), root.findViewById(R.id.confirm_delete_account_button),
                root.findViewById(R.id.portal_link), root.findViewById(R.id.voice_reply_mic_icon),
                root.findViewById(R.id.settings_buy_credits_button), root.findViewById(R.id.delete_account_confirm),
                root.findViewById(R.id.connect_account_prompt), root.findViewById(R.id.sessions_container),
                root.findViewById(R.id.data_disclosure), root.findViewById(R.id.sideload_notice),
                root.findViewById(R.id.summary_card), root.findViewById(R.id.sessions_footer),
                root.findViewById(R.id.main_view), root.findViewById(R.id.demo_row_1),
                root.findViewById(R.id.demo_row_2), root.findViewById(R.id.demo_row_3),
                root.findViewById(R.id.demo_row_4), root.findViewById(R.id.chip_all),
                root.findViewById(R.id.chip_archived), root.findViewById(R.id.chip_groups),
                root.findViewById(R.id.chip_read), root.findViewById(R.id.chip_unread),
                root.findViewById(R.id.typing_dot_1), root.findViewById(R.id.typing_dot_2),
                root.findViewById(R.id.typing_dot_3), root.findViewById(R.id.pairing_code_input),
                root.findViewById(R.id.email_input), root.findViewById(R.id.search_input),
                root.findViewById(R.id.fab), root.findViewById(R.id.account_avatar),
                root.findViewById(R.id.row_avatar_1), root.findViewById(R.id.row_avatar_2),
                root.findViewById(R.id.row_avatar_3), root.findViewById(R.id.row_avatar_4),
                root.findViewById(R.id.header_photo), root.findViewById(R.id.row_status_1),
                root.findViewById(R.id.row_status_2), root.findViewById(R.id.row_status_3),
                root.findViewById(R.id.row_status_4), root.findViewById(R.id.banner_photo),
                root.findViewById(R.id.detail_avatar), root.findViewById(R.id.attachment_icon),
                root.findViewById(R.id.progress_icon), root.findViewById(R.id.mute_icon),
                root.findViewById(R.id.upgrade_container), root.findViewById(R.id.detail_demo_block),
                root.findViewById(R.id.attachment_row), root.findViewById(R.id.extra_rows),
                root.findViewById(R.id.empty_state), root.findViewById(R.id.pro_plan_card),
                root.findViewById(R.id.premium_plan_card), root.findViewById(R.id.delete_chat_button),
                root.findViewById(R.id.detail_extra_block), root.findViewById(R.id.credits_progress),
                root.findViewById(R.id.archived_banner), root.findViewById(R.id.chip_detallado),
                root.findViewById(R.id.chip_equilibrado), root.findViewById(R.id.chip_rapido),
                root.findViewById(R.id.detail_chip_group), root.findViewById(R.id.voice_radio_group),
                root.findViewById(R.id.listener_switch), root.findViewById(R.id.auto_play_switch),
                root.findViewById(R.id.play_groups_switch), root.findViewById(R.id.wake_word_switch),
                root.findViewById(R.id.suggested_replies_switch), root.findViewById(R.id.read_status_likes_switch),
                root.findViewById(R.id.silent_mode_switch), root.findViewById(R.id.image_recognition_switch),
                root.findViewById(R.id.document_pdf_switch), root.findViewById(R.id.auto_driving_switch),
                root.findViewById(R.id.voice_signature_switch), root.findViewById(R.id.home_container),
                root.findViewById(R.id.chat_name), root.findViewById(R.id.commitment_date),
                root.findViewById(R.id.summary_text), root.findViewById(R.id.user_name),
                root.findViewById(R.id.user_email), root.findViewById(R.id.archived_count),
                root.findViewById(R.id.archived_label), root.findViewById(R.id.plan_name),
                root.findViewById(R.id.credits_text), root.findViewById(R.id.plan_details),
                root.findViewById(R.id.row_badge_1), root.findViewById(R.id.row_badge_2),
                root.findViewById(R.id.row_badge_3), root.findViewById(R.id.row_badge_4),
                root.findViewById(R.id.detail_status), root.findViewById(R.id.row_snippet_1),
                root.findViewById(R.id.row_snippet_2), root.findViewById(R.id.row_snippet_3),
                root.findViewById(R.id.row_snippet_4), root.findViewById(R.id.row_time_1),
                root.findViewById(R.id.row_time_2), root.findViewById(R.id.row_time_3),
                root.findViewById(R.id.row_time_4), root.findViewById(R.id.row_name_1),
                root.findViewById(R.id.row_name_2), root.findViewById(R.id.row_name_3),
                root.findViewById(R.id.row_name_4), root.findViewById(R.id.attachment_text),
                root.findViewById(R.id.pro_daily_price), root.findViewById(R.id.pro_billed),
                root.findViewById(R.id.empty_message), root.findViewById(R.id.empty_title),
                root.findViewById(R.id.premium_daily_price), root.findViewById(R.id.premium_billed),
                root.findViewById(R.id.sessions_status), root.findViewById(R.id.listener_status),
                root.findViewById(R.id.folder_status), root.findViewById(R.id.settings_plan_title),
                root.findViewById(R.id.settings_credits_detail), root.findViewById(R.id.settings_credits_count),
                root.findViewById(R.id.progress_title), root.findViewById(R.id.selection_title),
                root.findViewById(R.id.free_counter), root.findViewById(R.id.pro_badge),
                root.findViewById(R.id.setup_banner_text), root.findViewById(R.id.typing_text),
                root.findViewById(R.id.first_detail_text), root.findViewById(R.id.second_detail_text),
                root.findViewById(R.id.first_section), root.findViewById(R.id.second_section),
                root.findViewById(R.id.third_section), root.findViewById(R.id.plan_panel),
                root.findViewById(R.id.login_panel), root.findViewById(R.id.detail_panel),
                root.findViewById(R.id.sessions_panel), root.findViewById(R.id.progress_panel),
                root.findViewById(R.id.settings_panel), root.findViewById(R.id.support_panel));
    }

}
