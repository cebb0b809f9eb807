/*
 * Holds Android resource ids in public static int fields, grouped into nested classes by resource
 * type and filled by looking up resource names at runtime. loadResourceIds reads the Resources and
 * package name from a Context and assigns every field of Layout, Color, Drawable, Id and Style
 * from a name string; it does not assign the StringIds fields. Every field starts at 0 as a static
 * int default, and getIdentifier also yields 0 for a name it cannot find. Because of that, readers
 * must run after loadResourceIds and should treat 0 as "not resolved". The fields are global, so a
 * later call with another context overwrites all of them.
 */
package com.example.ewansocialsdk.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resource ids resolved by name at runtime through {@link Resources#getIdentifier}.
 *
 */

public class ResourceIds {
    /**
     * Numbered slots that loadResourceIds never writes. Each keeps 0 unless code outside that
     * method assigns it, so reading one gives a usable string id only after such an assignment.
     */
    public static final class StringIds {
        /**
         * Like every field in these nested classes, this is public and non-final. Any class in the
         * process can overwrite it, and all readers then see the new value.
         */
        public static int stringRes001;

        public static int stringRes002;

        public static int stringRes003;

        public static int stringRes004;

        public static int stringRes005;

        public static int stringRes006;

        public static int stringRes007;

        public static int stringRes008;

        public static int stringRes009;

        public static int stringRes010;

        public static int stringRes011;

        public static int stringRes012;

        public static int stringRes013;

        public static int stringRes014;

        public static int stringRes015;

        public static int stringRes016;

        public static int stringRes017;

        public static int stringRes018;

        public static int stringRes019;

        public static int stringRes020;

        public static int stringRes021;

        public static int stringRes022;

        public static int stringRes023;

        public static int stringRes024;

        public static int stringRes025;

        public static int stringRes026;

        public static int stringRes027;

        public static int stringRes028;

        public static int stringRes029;

        public static int stringRes030;

        public static int stringRes031;

        public static int stringRes032;

        public static int stringRes033;

        public static int stringRes034;

        public static int stringRes035;

        public static int stringRes036;

        public static int stringRes037;

        public static int stringRes038;

        public static int stringRes039;

        public static int stringRes040;

        public static int stringRes041;

        public static int stringRes042;

        public static int stringRes043;

        public static int stringRes044;

        public static int stringRes045;

        public static int stringRes046;

        public static int stringRes047;

        public static int stringRes048;

        public static int stringRes049;

        public static int stringRes050;

        public static int stringRes051;

        public static int stringRes052;

        public static int stringRes053;

        public static int stringRes054;

        public static int stringRes055;

        public static int stringRes056;

        public static int stringRes057;

        public static int stringRes058;

        public static int stringRes059;

        public static int stringRes060;

        public static int stringRes061;

        public static int stringRes062;

        public static int stringRes063;

        public static int stringRes064;

        public static int stringRes065;

        public static int stringRes066;

        public static int stringRes067;

        public static int stringRes068;

        public static int stringRes069;

        public static int stringRes070;

        public static int stringRes071;

        public static int stringRes072;

        public static int stringRes073;

        public static int stringRes074;

        public static int stringRes075;

        public static int stringRes076;

        public static int stringRes077;

        public static int stringRes078;

        public static int stringRes079;

        public static int stringRes080;

        public static int stringRes081;

        public static int stringRes082;

        public static int stringRes083;

        public static int stringRes084;

        public static int stringRes085;

        public static int stringRes086;

        public static int stringRes087;

        public static int stringRes088;

        public static int stringRes089;

        public static int stringRes090;

        public static int stringRes091;

        public static int stringRes092;

        public static int stringRes093;

        public static int stringRes094;

        public static int stringRes095;

        public static int stringRes096;

        public static int stringRes097;

        public static int stringRes098;

        public static int stringRes099;

        /**
         * The numbering continues from 099 to 100 with no gap, and each number from 001 to 307
         * appears exactly once.
         */
        public static int stringRes100;

        public static int stringRes101;

        public static int stringRes102;

        public static int stringRes103;

        public static int stringRes104;

        public static int stringRes105;

        public static int stringRes106;

        public static int stringRes107;

        public static int stringRes108;

        public static int stringRes109;

        public static int stringRes110;

        public static int stringRes111;

        public static int stringRes112;

        public static int stringRes113;

        public static int stringRes114;

        public static int stringRes115;

        public static int stringRes116;

        public static int stringRes117;

        public static int stringRes118;

        public static int stringRes119;

        public static int stringRes120;

        public static int stringRes121;

        public static int stringRes122;

        public static int stringRes123;

        public static int stringRes124;

        public static int stringRes125;

        public static int stringRes126;

        public static int stringRes127;

        public static int stringRes128;

        public static int stringRes129;

        public static int stringRes130;

        public static int stringRes131;

        public static int stringRes132;

        public static int stringRes133;

        public static int stringRes134;

        public static int stringRes135;

        public static int stringRes136;

        public static int stringRes137;

        public static int stringRes138;

        public static int stringRes139;

        public static int stringRes140;

        public static int stringRes141;

        public static int stringRes142;

        public static int stringRes143;

        public static int stringRes144;

        public static int stringRes145;

        public static int stringRes146;

        public static int stringRes147;

        public static int stringRes148;

        public static int stringRes149;

        public static int stringRes150;

        public static int stringRes151;

        public static int stringRes152;

        public static int stringRes153;

        public static int stringRes154;

        public static int stringRes155;

        public static int stringRes156;

        public static int stringRes157;

        public static int stringRes158;

        public static int stringRes159;

        public static int stringRes160;

        public static int stringRes161;

        public static int stringRes162;

        public static int stringRes163;

        public static int stringRes164;

        public static int stringRes165;

        public static int stringRes166;

        public static int stringRes167;

        public static int stringRes168;

        public static int stringRes169;

        public static int stringRes170;

        public static int stringRes171;

        public static int stringRes172;

        public static int stringRes173;

        public static int stringRes174;

        public static int stringRes175;

        public static int stringRes176;

        public static int stringRes177;

        public static int stringRes178;

        public static int stringRes179;

        public static int stringRes180;

        public static int stringRes181;

        public static int stringRes182;

        public static int stringRes183;

        public static int stringRes184;

        public static int stringRes185;

        public static int stringRes186;

        public static int stringRes187;

        public static int stringRes188;

        public static int stringRes189;

        public static int stringRes190;

        public static int stringRes191;

        public static int stringRes192;

        public static int stringRes193;

        public static int stringRes194;

        public static int stringRes195;

        public static int stringRes196;

        public static int stringRes197;

        public static int stringRes198;

        public static int stringRes199;

        public static int stringRes200;

        public static int stringRes201;

        public static int stringRes202;

        public static int stringRes203;

        public static int stringRes204;

        public static int stringRes205;

        public static int stringRes206;

        public static int stringRes207;

        public static int stringRes208;

        public static int stringRes209;

        public static int stringRes210;

        public static int stringRes211;

        public static int stringRes212;

        public static int stringRes213;

        public static int stringRes214;

        public static int stringRes215;

        public static int stringRes216;

        public static int stringRes217;

        public static int stringRes218;

        public static int stringRes219;

        public static int stringRes220;

        public static int stringRes221;

        public static int stringRes222;

        public static int stringRes223;

        public static int stringRes224;

        public static int stringRes225;

        public static int stringRes226;

        public static int stringRes227;

        public static int stringRes228;

        public static int stringRes229;

        public static int stringRes230;

        public static int stringRes231;

        public static int stringRes232;

        public static int stringRes233;

        public static int stringRes234;

        public static int stringRes235;

        public static int stringRes236;

        public static int stringRes237;

        public static int stringRes238;

        public static int stringRes239;

        public static int stringRes240;

        public static int stringRes241;

        public static int stringRes242;

        public static int stringRes243;

        public static int stringRes244;

        public static int stringRes245;

        public static int stringRes246;

        public static int stringRes247;

        public static int stringRes248;

        public static int stringRes249;

        public static int stringRes250;

        public static int stringRes251;

        public static int stringRes252;

        public static int stringRes253;

        public static int stringRes254;

        public static int stringRes255;

        public static int stringRes256;

        public static int stringRes257;

        public static int stringRes258;

        public static int stringRes259;

        public static int stringRes260;

        public static int stringRes261;

        public static int stringRes262;

        public static int stringRes263;

        public static int stringRes264;

        public static int stringRes265;

        public static int stringRes266;

        public static int stringRes267;

        public static int stringRes268;

        public static int stringRes269;

        public static int stringRes270;

        public static int stringRes271;

        public static int stringRes272;

        public static int stringRes273;

        public static int stringRes274;

        public static int stringRes275;

        public static int stringRes276;

        public static int stringRes277;

        public static int stringRes278;

        public static int stringRes279;

        public static int stringRes280;

        public static int stringRes281;

        public static int stringRes282;

        public static int stringRes283;

        public static int stringRes284;

        public static int stringRes285;

        public static int stringRes286;

        public static int stringRes287;

        public static int stringRes288;

        public static int stringRes289;

        public static int stringRes290;

        public static int stringRes291;

        public static int stringRes292;

        public static int stringRes293;

        public static int stringRes294;

        public static int stringRes295;

        public static int stringRes296;

        public static int stringRes297;

        public static int stringRes298;

        public static int stringRes299;

        public static int stringRes300;

        public static int stringRes301;

        public static int stringRes302;

        public static int stringRes303;

        public static int stringRes304;

        public static int stringRes305;

        public static int stringRes306;

        /**
         * Last of 307 numbered slots; the three-digit padding keeps the names in numeric order
         * when sorted as text.
         */
        public static int stringRes307;
    }

    /**
     * View ids resolved under the "id" resource type. Each holds 0 until loadResourceIds runs, or
     * for good when the id name is not declared in the app package. Callers should then expect a
     * view lookup with that value to find nothing.
     */
    public static final class Id {

        /**
         * The resource name is the field name in snake case with the ewan_social_ prefix. This
         * pattern holds for most fields here, with the exceptions noted below.
         */
        public static int shareboardImage;

        public static int shareboardPltformName;

        /**
         * The resource name is ewan_social_share_rewardcontent, with no underscore inside
         * rewardcontent. Matching by field name alone would give a different string and a 0
         * result.
         */
        public static int shareRewardContent;

        public static int gridviewShare;

        public static int shareImage;

        /**
         * getIdentifier keys on both name and type, so this id-typed lookup does not collide with
         * a layout or drawable that has a similar name.
         */
        public static int title;

        public static int shareeditEt;

        public static int shareIv;

        public static int editLengthIndicate;

        public static int showImageId;

        public static int screenSnapshotImageview;

        /**
         * The resource name keeps a camel-case tail (previewImg). Resource names are
         * case-sensitive, so the declared id must use exactly that casing.
         */
        public static int scrshotPreviewImg;

        public static int toolbarLayout;

        public static int halfTextview;

        /**
         * Looked up as ewan_social_contentLayout. The camel-case part must match the declared id
         * exactly, as for contentBtnLayout, cancelBtn, sendBtn and contentEdit.
         */
        public static int contentLayout;

        public static int contentBtnLayout;

        public static int cancelBtn;

        /**
         * First of five numbered buttons, resolved from ewan_social_platform_btn1 through btn5. A
         * sixth would need both a new field and a new lookup line in loadResourceIds.
         */
        public static int platformBtn1;

        public static int platformBtn2;

        public static int platformBtn3;

        public static int platformBtn4;

        public static int platformBtn5;

        public static int sendBtn;

        public static int contentEdit;

        public static int cancelShareButton;

        public static int shareTitle;
        /**
         * Last id field, assigned last in loadResourceIds; a new id needs a field here and a
         * matching line there, or it silently stays 0.
         */
        public static int picShowImage;
    }

    /**
     * Layout resource ids, all resolved under the "layout" type. Passing a field that is still 0
     * to LayoutInflater.inflate throws Resources.NotFoundException instead of inflating anything.
     */
    public static final class Layout {

        /**
         * Land and port variants are resolved separately, and both are always looked up. Choosing
         * which one to inflate for the current orientation is up to the caller.
         */
        public static int shareDialogLand;

        public static int shareDialogPort;

        public static int shareboardItem;

        /**
         * Resolved from share_bg_layout, the only layout name here without the ewan_social_
         * prefix.
         */
        public static int shareBgLayout;

        public static int shareeditLand;

        public static int shareeditPort;

        public static int sharePicShow;

        public static int shakeScrshotSnapshot;

        /**
         * Last layout field; its lookup is the final line of the layout section.
         */
        public static int shakeShareDlg;
    }

    /**
     * Holds color resource ids, not ARGB color values. Pass one to Resources.getColor to get the
     * color int; using the id itself as a color paints whatever that id number encodes as ARGB.
     */
    public static final class Color {

        public static int background;

        public static int balanceColor;

        public static int black;

        public static int blue;

        public static int blueShadow;

        public static int btnFontColor;

        public static int darkBlue;

        public static int delBg;

        public static int doubleItem;

        public static int fontColor;

        public static int grey;

        public static int listViewDivider;

        public static int rechargePayRecordBgColor;

        public static int red;

        public static int tipColor;

        public static int translucent;

        /**
         * Resolved from ewan_social_translucent_n, which is a separate lookup from translucent;
         * the two resources are independent.
         */
        public static int translucentN;

        public static int userSettingHintColor;

        /**
         * Last of the 19 color fields; every one is assigned in the color section of
         * loadResourceIds.
         */
        public static int white;
    }

    /**
     * Drawable resource ids, 45 fields, all resolved under the "drawable" type. Several come in
     * Nor/Sel or On/Off pairs, with a separate Btn entry per platform group. The type string must
     * match where each resource is declared, or the lookup returns 0.
     */
    public static final class Drawable {

        public static int qzoneOff;

        public static int qzoneOn;

        public static int sinaOff;

        public static int sinaOn;

        public static int txOff;

        public static int txOn;

        public static int wxcircleOff;

        public static int wxcircleOn;

        /**
         * Looked up under the drawable type, like pushBottomOut and the shake entries below. If
         * the resource is declared under another type, this lookup returns 0.
         */
        public static int pushBottomIn;

        public static int pushBottomOut;

        public static int shareboardItemBackground;

        public static int titleBackNor;

        public static int titleBackSel;

        public static int titleLeftBtn;

        public static int titleBg;

        public static int shareeditBg;

        public static int shareeditPin;

        public static int bg;

        public static int shareeditBottom;

        /**
         * Looked up as a drawable even though the name ends in anim; the same type rule applies to
         * shakeImageviewRotate and shakeDlgScale.
         */
        public static int shakeEditAnim;

        public static int shakeImageviewRotate;

        public static int shakeDlgScale;

        public static int sharaeBoardBottomBg;

        public static int shareboardCancelBtn;

        public static int cancelShareSel;

        public static int cancelShareNor;

        /**
         * Together with qzoneSel and qzoneNor this forms a group of three; the sina, tx and
         * wxcircle groups follow the same shape.
         */
        public static int shareboardQzoneBtn;

        public static int qzoneSel;

        public static int qzoneNor;

        public static int shareboardSinaBtn;

        public static int sinaSel;

        public static int sinaNor;

        public static int shareboardTxBtn;

        public static int txSel;

        public static int txNor;

        public static int shareboardWxcircleBtn;

        public static int wxcircleSel;

        public static int wxcircleNor;

        /**
         * The resource name spells this part sharae_board, exactly as in the field name; lookups
         * depend on that exact string.
         */
        public static int sharaeBoardTopBg;

        public static int sharaeBoardLink;

        public static int sharaeBoardMoneyIcon;

        public static int shareeditPicBg;

        public static int titleSureNor;

        public static int titleSureSel;

        /**
         * Last drawable field; the drawable section of loadResourceIds ends with its lookup.
         */
        public static int titleRightBtn;
    }

    /**
     * Style resource ids. These are looked up by bare names without the ewan_social_ prefix, so
     * the strings in loadResourceIds must match the style names exactly, including capitals and
     * underscores.
     */
    public static final class Style {

        /**
         * Resolved from MyTransparent, a capitalized style name with no prefix.
         */
        public static int myTransparent;

        public static int animBottom;

        public static int scrshotDlgStyle;

        public static int snapshotDialogWindowAnim;

        /**
         * Resolved from Notitle_Fullscreen, which mixes capitals and an underscore; the lookup is
         * case-sensitive.
         */
        public static int notitleFullscreen;
    }

    /**
     * Fills every field of Layout, Color, Drawable, Id and Style by name through
     * Resources.getIdentifier, and leaves StringIds unchanged. Call it before any reader of these
     * fields. A missing name never throws here; it only stores 0, so failures show up later when
     * the id is used. Calling it again redoes all lookups and overwrites the fields with the
     * results for the new context.
     */
    public static void loadResourceIds(Context context) {
        // Fetched once and reused for every lookup below.
        Resources r = context.getResources();
        // Every lookup is scoped to this package name, so the resources must be present under the
        // context's own package.
        String packageName = context.getPackageName();
        /*---------------------------------------------------
         * Layout
         */
        Layout.shareDialogLand = r.getIdentifier("ewan_social_share_dialog_land", "layout", packageName);
        // The second of the land/port pair. If either name is absent, only that field becomes 0
        // and the other stays resolved.
        Layout.shareDialogPort = r.getIdentifier("ewan_social_share_dialog_port", "layout", packageName);
        Layout.shareboardItem = r.getIdentifier("ewan_social_shareboard_item", "layout", packageName);
        // Bare name, without the prefix used by the other layout lookups.
        Layout.shareBgLayout = r.getIdentifier("share_bg_layout", "layout", packageName);
        Layout.shareeditLand = r.getIdentifier("ewan_social_shareedit_land", "layout", packageName);
        Layout.shareeditPort = r.getIdentifier("ewan_social_shareedit_port", "layout", packageName);
        Layout.sharePicShow = r.getIdentifier("ewan_social_share_pic_show", "layout", packageName);
        Layout.shakeScrshotSnapshot = r.getIdentifier("ewan_social_shake_scrshot_snapshot", "layout", packageName);
        // Last layout lookup; section order has no effect because each lookup is independent.
        Layout.shakeShareDlg = r.getIdentifier("ewan_social_shake_share_dlg", "layout", packageName);

        /*---------------------------------------------------
         * Color
         */
        Color.background = r.getIdentifier("ewan_social_background", "color", packageName);
        // Color lookups use the "color" type; they store ids, and the actual colors are read later
        // through Resources.
        Color.balanceColor = r.getIdentifier("ewan_social_balance_color", "color", packageName);
        Color.black = r.getIdentifier("ewan_social_black", "color", packageName);
        Color.blue = r.getIdentifier("ewan_social_blue", "color", packageName);
        Color.blueShadow = r.getIdentifier("ewan_social_blue_shadow", "color", packageName);
        Color.btnFontColor = r.getIdentifier("ewan_social_btn_font_color", "color", packageName);
        Color.darkBlue = r.getIdentifier("ewan_social_dark_blue", "color", packageName);
        Color.delBg = r.getIdentifier("ewan_social_del_bg", "color", packageName);
        Color.doubleItem = r.getIdentifier("ewan_social_double_item", "color", packageName);
        Color.fontColor = r.getIdentifier("ewan_social_font_color", "color", packageName);
        Color.grey = r.getIdentifier("ewan_social_grey", "color", packageName);
        Color.listViewDivider = r.getIdentifier("ewan_social_list_view_divider", "color", packageName);
        // A longer name follows the same pattern, so a typo in any part of the string leaves the
        // field at 0 without an error.
        Color.rechargePayRecordBgColor = r.getIdentifier("ewan_social_recharge_pay_record_bg_color", "color", packageName);
        Color.red = r.getIdentifier("ewan_social_red", "color", packageName);
        Color.tipColor = r.getIdentifier("ewan_social_tip_color", "color", packageName);
        Color.translucent = r.getIdentifier("ewan_social_translucent", "color", packageName);
        Color.translucentN = r.getIdentifier("ewan_social_translucent_n", "color", packageName);
        Color.userSettingHintColor = r.getIdentifier("ewan_social_user_setting_hint_color", "color", packageName);
        // Ends the color section with all 19 Color fields assigned.
        Color.white = r.getIdentifier("ewan_social_white", "color", packageName);

        /*---------------------------------------------------
         * DRAWABLE
         */
        Drawable.qzoneOff = r.getIdentifier("ewan_social_qzone_off", "drawable", packageName);
        // Drawable lookups use the "drawable" type for every entry, including the entries whose
        // names suggest animations.
        Drawable.qzoneOn = r.getIdentifier("ewan_social_qzone_on", "drawable", packageName);
        Drawable.sinaOff = r.getIdentifier("ewan_social_sina_off", "drawable", packageName);
        Drawable.sinaOn = r.getIdentifier("ewan_social_sina_on", "drawable", packageName);
        Drawable.txOff = r.getIdentifier("ewan_social_tx_off", "drawable", packageName);
        Drawable.txOn = r.getIdentifier("ewan_social_tx_on", "drawable", packageName);
        Drawable.wxcircleOff = r.getIdentifier("ewan_social_wxcircle_off", "drawable", packageName);
        Drawable.wxcircleOn = r.getIdentifier("ewan_social_wxcircle_on", "drawable", packageName);
        // Looked up as a drawable; if push_bottom_in is declared under another type, this yields 0
        // and the caller gets no resource.
        Drawable.pushBottomIn = r.getIdentifier("ewan_social_push_bottom_in", "drawable", packageName);
        Drawable.pushBottomOut = r.getIdentifier("ewan_social_push_bottom_out", "drawable", packageName);
        Drawable.shareboardItemBackground = r.getIdentifier("ewan_social_shareboard_item_background", "drawable", packageName);
        Drawable.titleBackNor = r.getIdentifier("ewan_social_title_back_nor", "drawable", packageName);
        Drawable.titleBackSel = r.getIdentifier("ewan_social_title_back_sel", "drawable", packageName);
        Drawable.titleLeftBtn = r.getIdentifier("ewan_social_title_left_btn", "drawable", packageName);
        Drawable.titleBg = r.getIdentifier("ewan_social_title_bg", "drawable", packageName);
        Drawable.shareeditBg = r.getIdentifier("ewan_social_shareedit_bg", "drawable", packageName);
        Drawable.shareeditPin = r.getIdentifier("ewan_social_shareedit_pin", "drawable", packageName);
        Drawable.bg = r.getIdentifier("ewan_social_bg", "drawable", packageName);
        Drawable.shareeditBottom = r.getIdentifier("ewan_social_shareedit_bottom", "drawable", packageName);
        // Same type rule as the push_bottom entries; the shake names resolve only when they are
        // declared as drawables.
        Drawable.shakeEditAnim = r.getIdentifier("ewan_social_shake_edit_anim", "drawable", packageName);
        Drawable.shakeImageviewRotate = r.getIdentifier("ewan_social_shake_imageview_rotate", "drawable", packageName);
        Drawable.shakeDlgScale = r.getIdentifier("ewan_social_shake_dlg_scale", "drawable", packageName);
        Drawable.sharaeBoardBottomBg = r.getIdentifier("ewan_social_sharae_board_bottom_bg", "drawable", packageName);
        Drawable.shareboardCancelBtn = r.getIdentifier("ewan_social_shareboard_cancel_btn", "drawable", packageName);
        Drawable.cancelShareSel = r.getIdentifier("ewan_social_cancel_share_sel", "drawable", packageName);
        Drawable.cancelShareNor = r.getIdentifier("ewan_social_cancel_share_nor", "drawable", packageName);
        Drawable.shareboardQzoneBtn = r.getIdentifier("ewan_social_shareboard_qzone_btn", "drawable", packageName);
        // Nor comes before Sel here, while the fields declare Sel first. Order does not matter
        // because each assignment is a separate lookup.
        Drawable.qzoneNor = r.getIdentifier("ewan_social_qzone_nor", "drawable", packageName);
        Drawable.qzoneSel = r.getIdentifier("ewan_social_qzone_sel", "drawable", packageName);
        Drawable.shareboardSinaBtn = r.getIdentifier("ewan_social_shareboard_sina_btn", "drawable", packageName);
        Drawable.sinaNor = r.getIdentifier("ewan_social_sina_nor", "drawable", packageName);
        Drawable.sinaSel = r.getIdentifier("ewan_social_sina_sel", "drawable", packageName);
        Drawable.shareboardTxBtn = r.getIdentifier("ewan_social_shareboard_tx_btn", "drawable", packageName);
        Drawable.txNor = r.getIdentifier("ewan_social_tx_nor", "drawable", packageName);
        Drawable.txSel = r.getIdentifier("ewan_social_tx_sel", "drawable", packageName);
        Drawable.shareboardWxcircleBtn = r.getIdentifier("ewan_social_shareboard_wxcircle_btn", "drawable", packageName);
        Drawable.wxcircleNor = r.getIdentifier("ewan_social_wxcircle_nor", "drawable", packageName);
        Drawable.wxcircleSel = r.getIdentifier("ewan_social_wxcircle_sel", "drawable", packageName);
        // Uses the sharae_board spelling exactly as in the field name.
        Drawable.sharaeBoardTopBg = r.getIdentifier("ewan_social_sharae_board_top_bg", "drawable", packageName);
        Drawable.sharaeBoardLink = r.getIdentifier("ewan_social_sharae_board_link", "drawable", packageName);
        Drawable.sharaeBoardMoneyIcon = r.getIdentifier("ewan_social_sharae_board_money_icon", "drawable", packageName);
        Drawable.shareeditPicBg = r.getIdentifier("ewan_social_shareedit_pic_bg", "drawable", packageName);
        Drawable.titleSureNor = r.getIdentifier("ewan_social_title_sure_nor", "drawable", packageName);
        Drawable.titleSureSel = r.getIdentifier("ewan_social_title_sure_sel", "drawable", packageName);
        // Last drawable lookup; all 45 Drawable fields are assigned by this point.
        Drawable.titleRightBtn = r.getIdentifier("ewan_social_title_right_btn", "drawable", packageName);

        /*---------------------------------------------------
         * Id
         */
        Id.shareboardImage = r.getIdentifier("ewan_social_shareboard_image", "id", packageName);
        // Id lookups use the "id" type, so they match android:id names declared in layouts or id
        // resources.
        Id.shareboardPltformName = r.getIdentifier("ewan_social_shareboard_pltform_name", "id", packageName);
        // The resource string joins rewardcontent without an underscore, unlike the camel-case
        // field name.
        Id.shareRewardContent = r.getIdentifier("ewan_social_share_rewardcontent", "id", packageName);
        Id.gridviewShare = r.getIdentifier("ewan_social_gridview_share", "id", packageName);
        Id.shareImage = r.getIdentifier("ewan_social_share_image", "id", packageName);
        Id.title = r.getIdentifier("ewan_social_title", "id", packageName);
        Id.shareeditEt = r.getIdentifier("ewan_social_shareedit_et", "id", packageName);
        Id.shareIv = r.getIdentifier("ewan_social_share_iv", "id", packageName);
        Id.editLengthIndicate = r.getIdentifier("ewan_social_edit_length_indicate", "id", packageName);
        Id.showImageId = r.getIdentifier("ewan_social_show_image_id", "id", packageName);
        Id.screenSnapshotImageview = r.getIdentifier("ewan_social_screen_snapshot_imageview", "id", packageName);
        // Keeps the camel-case previewImg in the lookup string; the declared id must use the same
        // casing.
        Id.scrshotPreviewImg = r.getIdentifier("ewan_social_scrshot_previewImg", "id", packageName);
        Id.toolbarLayout = r.getIdentifier("ewan_social_toolbar_layout", "id", packageName);
        Id.halfTextview = r.getIdentifier("ewan_social_half_textview", "id", packageName);
        Id.contentLayout = r.getIdentifier("ewan_social_contentLayout", "id", packageName);
        Id.contentBtnLayout = r.getIdentifier("ewan_social_contentBtnLayout", "id", packageName);
        Id.cancelBtn = r.getIdentifier("ewan_social_cancelBtn", "id", packageName);
        // One of five numbered platform button lookups (btn1 through btn5), each independent of
        // the others.
        Id.platformBtn1 = r.getIdentifier("ewan_social_platform_btn1", "id", packageName);
        Id.platformBtn2 = r.getIdentifier("ewan_social_platform_btn2", "id", packageName);
        Id.platformBtn3 = r.getIdentifier("ewan_social_platform_btn3", "id", packageName);
        Id.platformBtn4 = r.getIdentifier("ewan_social_platform_btn4", "id", packageName);
        Id.platformBtn5 = r.getIdentifier("ewan_social_platform_btn5", "id", packageName);
        Id.sendBtn = r.getIdentifier("ewan_social_sendBtn", "id", packageName);
        Id.contentEdit = r.getIdentifier("ewan_social_contentEdit", "id", packageName);
        Id.cancelShareButton = r.getIdentifier("ewan_social_cancel_share_button", "id", packageName);
        Id.shareTitle = r.getIdentifier("ewan_social_share_title", "id", packageName);
        // Last id lookup, covering picShowImage; all 27 Id fields are assigned by here.
        Id.picShowImage = r.getIdentifier("ewan_social_pic_show_image", "id", packageName);

        /*---------------------------------------------------
         * Style
         */
        Style.myTransparent = r.getIdentifier("MyTransparent", "style", packageName);
        // Style lookups use bare names with no prefix; each must match the style's declared name
        // exactly.
        Style.animBottom = r.getIdentifier("AnimBottom", "style", packageName);
        Style.scrshotDlgStyle = r.getIdentifier("scrshot_dlg_style", "style", packageName);
        Style.snapshotDialogWindowAnim = r.getIdentifier("snapshotDialogWindowAnim", "style", packageName);
        // Final lookup of the method; after it returns, every field except StringIds holds a
        // resolved id or 0.
        Style.notitleFullscreen = r.getIdentifier("Notitle_Fullscreen", "style", packageName);
    }

}
