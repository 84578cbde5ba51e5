/*
 * Keeps one final reference to each of 188 views in an inflated screen, so other code reads fields
 * instead of searching the view tree again. The static bind method is the entry point. It runs
 * findViewById on the given root for every id and passes the results, by position, to the
 * constructor, which only copies each argument into the field of the same name. Nothing else is
 * stored and no work happens after construction, so every later read is a plain field access. bind
 * must run after the layout has been inflated into root, because each lookup searches only root
 * and its descendants at the moment of the call.
 */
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
     * Fields are public and final. Callers read them directly and no reference can be replaced
     * after construction, but the views themselves stay mutable, so text, visibility and listeners
     * are changed through them. Fields, constructor parameters, assignments and bind's arguments
     * all follow one order, which lets the four lists be checked against each other entry by
     * entry.
     */
    public final LinearLayout planBadge;
    /**
     * A LinearLayout field needs the view behind its id to be a LinearLayout or a subclass of it.
     * Turning that element into another ViewGroup, such as a FrameLayout, makes bind throw unless
     * the field type here changes too.
     */
    public final LinearLayout drivingModeBanner;
    public final LinearLayout setupBanner;
    public final LinearLayout typingIndicator;
    public final LinearLayout selectionBar;
    /**
     * Each declared type is what the matching findViewById result is cast to in bind, so the view
     * with that id must be that class or a subclass. A MaterialButton field needs a MaterialButton
     * in the layout; a plain Button there fails the cast when bind runs.
     */
    public final MaterialButton setupBannerButton;
    /**
     * ImageButton extends ImageView, not TextView, so these fields carry no text and their look is
     * set through drawables. Trading one with a neighbouring MaterialButton argument fails a cast
     * at bind time.
     */
    public final ImageButton menuButton;
    public final MaterialButton emptyActionButton;
    public final MaterialButton demoBurstButton;
    /**
     * Fields are declared one per view even when several belong together. No grouping object links
     * them, so code that shows, hides or enables a set must touch each field itself.
     */
    public final MaterialButton googleSignInButton;
    public final MaterialButton emailSignInButton;
    public final MaterialButton scanQrButton;
    public final ImageButton selectionCloseButton;
    public final ImageButton selectionArchiveButton;
    public final ImageButton selectionMuteButton;
    public final ImageButton selectionDeleteButton;
    public final ImageButton selectionPinButton;
    /**
     * Holding a reference does not keep a view visible or attached to a parent. If a view is
     * removed from the tree after bind, its field still points to the detached object and changes
     * to it no longer show on screen.
     */
    public final MaterialButton calendarButton;
    public final MaterialButton linkCodeButton;
    public final MaterialButton refreshSessionsButton;
    public final MaterialButton disconnectAllButton;
    /**
     * A TextView field accepts any TextView subclass, including MaterialButton, so a link defined
     * in the layout as a button would still bind here. The reverse, a plain TextView where a
     * MaterialButton field expects one, throws ClassCastException.
     */
    public final TextView privacyLink;
    public final ImageButton selectionSelectAllButton;
    public final ImageButton searchClearButton;
    public final ImageButton playButton;
    /**
     * Every back, close and navigation control is a separate field. Nothing in this class attaches
     * listeners, so a control with no listener set elsewhere does nothing when tapped.
     */
    public final ImageButton detailBackButton;
    public final MaterialButton previewVoiceButton;
    public final ImageButton planBackButton;
    public final MaterialButton supportTicketButton;
    public final TextView appSettingsLink;
    /**
     * speedNormalButton, speedMediumButton and speedFastButton are three independent fields.
     * Nothing here ties them together, so a caller that wants them to act as one choice must
     * update all three.
     */
    public final MaterialButton speedNormalButton;
    public final MaterialButton speedMediumButton;
    public final MaterialButton speedFastButton;
    public final MaterialButton changeFolderButton;
    public final MaterialButton disclosureAcceptButton;
    public final MaterialButton voiceReplyButton;
    public final MaterialButton helpTicketButton;
    public final MaterialButton manageKeysButton;
    /**
     * Numbered fields are separate references, not an array. Code that picks one by a runtime
     * index must map that index to a field itself: index 2 has to become replyButton2 through a
     * switch or a local array built from these fields.
     */
    public final MaterialButton replyButton1;
    public final MaterialButton replyButton2;
    public final MaterialButton replyButton3;
    public final ImageButton settingsCloseButton;
    /**
     * monthlyToggleButton and annualToggleButton are plain MaterialButtons with no checked-state
     * link between them here. Any exclusive on/off behaviour has to be set up by the caller or in
     * the layout.
     */
    public final MaterialButton monthlyToggleButton;
    public final MaterialButton annualToggleButton;
    public final MaterialButton activateProButton;
    public final MaterialButton switchBillingButton;
    public final MaterialButton proUsdButton;
    public final MaterialButton activatePremiumButton;
    public final MaterialButton premiumUsdButton;
    public final MaterialButton buyCreditsPackButton;
    public final MaterialButton verifyPaymentButton;
    public final MaterialButton signOutButton;
    public final MaterialButton deleteAccountButton;
    /**
     * replySecondRow is a LinearLayout placed between ImageButton and MaterialButton positions.
     * Moving its argument by one place in bind breaks the cast for it or for a neighbour.
     */
    public final LinearLayout replySecondRow;
    public final ImageButton sessionsBackButton;
    public final ImageButton supportBackButton;
    /**
     * In this stretch the types alternate: TextView, MaterialButton, TextView, MaterialButton.
     * Shifting one argument in bind by a single place changes which cast runs on which view.
     * Because TextView also accepts a MaterialButton, such a shift can pass at one of the two
     * positions and fail only at the other.
     */
    public final TextView firstDetailToggle;
    public final MaterialButton cancelDeleteAccountButton;
    public final TextView secondDetailToggle;
    public final MaterialButton confirmDeleteAccountButton;
    public final TextView portalLink;
    /**
     * An ImageView sits between positions typed TextView and MaterialButton, and neither of those
     * types is related to ImageView. Shifting this argument by one place in bind makes a cast fail
     * at run time unless the view behind the neighbouring id fits both types.
     */
    public final ImageView voiceReplyMicIcon;
    public final MaterialButton settingsBuyCreditsButton;
    public final LinearLayout deleteAccountConfirm;
    public final LinearLayout connectAccountPrompt;
    public final LinearLayout sessionsContainer;
    public final LinearLayout dataDisclosure;
    public final LinearLayout sideloadNotice;
    /**
     * This is the only MaterialCardView field. MaterialCardView is a FrameLayout subclass, not a
     * LinearLayout, so it cannot trade places with the LinearLayout fields around it without a
     * cast failure.
     */
    public final MaterialCardView summaryCard;
    public final LinearLayout sessionsFooter;
    public final LinearLayout mainView;
    /**
     * demoRow1 to demoRow4 hold four distinct containers. Code that loops over them must build its
     * own array or list from these four fields.
     */
    public final LinearLayout demoRow1;
    public final LinearLayout demoRow2;
    public final LinearLayout demoRow3;
    public final LinearLayout demoRow4;
    /**
     * These are declared as TextView rather than Chip. The views behind chip_all to chip_unread
     * may therefore be any TextView subclass, and only TextView methods are reachable through
     * these fields without a further cast. Chip extends TextView, so a Chip in the layout also
     * binds here.
     */
    public final TextView chipAll;
    public final TextView chipArchived;
    public final TextView chipGroups;
    public final TextView chipRead;
    public final TextView chipUnread;
    /**
     * Typed as plain View, the widest type in the class, so these lookups never fail a cast. Any
     * view with these ids binds, and only View methods such as visibility, alpha and animation are
     * available through the fields.
     */
    public final View typingDot1;
    public final View typingDot2;
    public final View typingDot3;
    /**
     * Only the view reference is cached, never its contents. getText on these fields returns the
     * Editable as it stands at the moment of the call, so input typed after bind is always visible
     * through them.
     */
    public final EditText pairingCodeInput;
    public final EditText emailInput;
    public final EditText searchInput;
    /**
     * The floating action button is referenced like any other view. Its show and hide state lives
     * in the view, and nothing here reads or sets it.
     */
    public final FloatingActionButton fab;
    /**
     * An ImageButton is itself an ImageView, so a view with one of these ids could be an
     * ImageButton and still bind. The ImageView methods on these fields, such as setImageDrawable,
     * work on either.
     */
    public final ImageView accountAvatar;
    public final ImageView rowAvatar1;
    public final ImageView rowAvatar2;
    public final ImageView rowAvatar3;
    public final ImageView rowAvatar4;
    public final ImageView headerPhoto;
    public final ImageView rowStatus1;
    public final ImageView rowStatus2;
    public final ImageView rowStatus3;
    public final ImageView rowStatus4;
    /**
     * bannerPhoto and headerPhoto are separate ImageViews. Loading an image into one leaves the
     * other unchanged, because each field refers to its own view.
     */
    public final ImageView bannerPhoto;
    public final ImageView detailAvatar;
    public final ImageView attachmentIcon;
    public final ImageView progressIcon;
    public final ImageView muteIcon;
    /**
     * deleteChatButton is typed LinearLayout, so the element behind delete_chat_button must be a
     * LinearLayout or a subclass, whatever the field name suggests. Click handling on it works
     * through View.setOnClickListener like any other view.
     */
    public final LinearLayout upgradeContainer;
    public final LinearLayout detailDemoBlock;
    public final LinearLayout attachmentRow;
    public final LinearLayout extraRows;
    public final LinearLayout emptyState;
    public final LinearLayout proPlanCard;
    public final LinearLayout premiumPlanCard;
    public final LinearLayout deleteChatButton;
    public final LinearLayout detailExtraBlock;
    /**
     * Progress values are read and set on the view itself, and the holder keeps no copy. Two
     * holders bound to the same root therefore share this same ProgressBar.
     */
    public final ProgressBar creditsProgress;
    public final LinearLayout archivedBanner;
    /**
     * Unlike the TextView-typed chip fields above, chipDetallado, chipEquilibrado and chipRapido
     * are typed Chip. Chip and CompoundButton methods such as setChecked are available directly,
     * and the views with these ids must be Chip instances.
     */
    public final Chip chipDetallado;
    public final Chip chipEquilibrado;
    public final Chip chipRapido;
    /**
     * The holder does not record which chips sit inside detailChipGroup. Any parent and child
     * relation between these views comes from the layout alone.
     */
    public final ChipGroup detailChipGroup;
    /**
     * RadioGroup extends LinearLayout. Typing this field as RadioGroup lets calls such as
     * getCheckedRadioButtonId work without a cast, while a plain LinearLayout behind
     * voice_radio_group would throw at bind.
     */
    public final RadioGroup voiceRadioGroup;
    /**
     * The MaterialSwitch fields hold only the switch views. Each checked state lives in its view,
     * and nothing in this class reads, saves or restores it.
     */
    public final MaterialSwitch listenerSwitch;
    public final MaterialSwitch autoPlaySwitch;
    public final MaterialSwitch playGroupsSwitch;
    public final MaterialSwitch wakeWordSwitch;
    public final MaterialSwitch suggestedRepliesSwitch;
    public final MaterialSwitch readStatusLikesSwitch;
    public final MaterialSwitch silentModeSwitch;
    public final MaterialSwitch imageRecognitionSwitch;
    public final MaterialSwitch documentPdfSwitch;
    public final MaterialSwitch autoDrivingSwitch;
    public final MaterialSwitch voiceSignatureSwitch;
    /**
     * homeContainer is the only LinearLayout between the switch block and the TextView block.
     * Swapping its argument with either neighbour fails a cast, because MaterialSwitch is not a
     * LinearLayout and LinearLayout is not a TextView.
     */
    public final LinearLayout homeContainer;
    public final TextView chatName;
    public final TextView commitmentDate;
    public final TextView summaryText;
    public final TextView userName;
    public final TextView userEmail;
    /**
     * archivedCount and archivedLabel are separate TextViews, so text set on one never changes the
     * other. A count and its label must be updated through both fields.
     */
    public final TextView archivedCount;
    public final TextView archivedLabel;
    public final TextView planName;
    public final TextView creditsText;
    public final TextView planDetails;
    /**
     * Fields ending in the same digit from 1 to 4 form a set across several blocks. For example,
     * digit 3 covers rowAvatar3, rowStatus3, rowBadge3, rowSnippet3, rowTime3 and rowName3. Moving
     * or adding one field of a set means the matching fields for every other digit stay where they
     * are.
     */
    public final TextView rowBadge1;
    public final TextView rowBadge2;
    public final TextView rowBadge3;
    public final TextView rowBadge4;
    public final TextView detailStatus;
    public final TextView rowSnippet1;
    public final TextView rowSnippet2;
    public final TextView rowSnippet3;
    public final TextView rowSnippet4;
    public final TextView rowTime1;
    public final TextView rowTime2;
    public final TextView rowTime3;
    public final TextView rowTime4;
    public final TextView rowName1;
    public final TextView rowName2;
    public final TextView rowName3;
    public final TextView rowName4;
    public final TextView attachmentText;
    /**
     * proDailyPrice, proBilled, premiumDailyPrice and premiumBilled are plain TextViews. The
     * holder formats nothing, so whatever string a caller sets is shown exactly as given.
     */
    public final TextView proDailyPrice;
    public final TextView proBilled;
    public final TextView emptyMessage;
    public final TextView emptyTitle;
    public final TextView premiumDailyPrice;
    public final TextView premiumBilled;
    public final TextView sessionsStatus;
    public final TextView listenerStatus;
    public final TextView folderStatus;
    /**
     * settingsPlanTitle, settingsCreditsDetail and settingsCreditsCount are distinct from
     * planName, planDetails and creditsText earlier in the list. Updating one set does not update
     * the other.
     */
    public final TextView settingsPlanTitle;
    public final TextView settingsCreditsDetail;
    public final TextView settingsCreditsCount;
    public final TextView progressTitle;
    public final TextView selectionTitle;
    public final TextView freeCounter;
    public final TextView proBadge;
    public final TextView setupBannerText;
    public final TextView typingText;
    public final TextView firstDetailText;
    public final TextView secondDetailText;
    public final TextView firstSection;
    public final TextView secondSection;
    public final TextView thirdSection;
    /**
     * The seven panel fields come last in every list. Adding a view at the end means appending it
     * after supportPanel in the fields, the parameters, the assignments and bind's arguments.
     */
    public final LinearLayout planPanel;
    public final LinearLayout loginPanel;
    public final LinearLayout detailPanel;
    public final LinearLayout sessionsPanel;
    public final LinearLayout progressPanel;
    public final LinearLayout settingsPanel;
    /**
     * The constructor takes 188 reference parameters plus the implicit this. A JVM method is
     * limited to 255 parameter slots and each reference takes one, so at most 66 more views fit
     * before the constructor can no longer compile.
     */
    public final LinearLayout supportPanel;

    /**
     * Arguments are matched by position only, and each name is the id of the view that bind
     * passes at that position. Runs of the same type sit next to each other, so swapping two of
     * them still compiles but binds each field to the wrong view. Examples are the 51 TextViews
     * from chatName to thirdSection, the 11 MaterialSwitches from listenerSwitch to
     * voiceSignatureSwitch and the 15 ImageViews from accountAvatar to muteIcon. When adding or
     * removing a view, change the field, the parameter, the assignment and every call site at the
     * same position.
     */
    public ScreenLayout(LinearLayout planBadge, LinearLayout drivingModeBanner, LinearLayout setupBanner,
                        LinearLayout typingIndicator, LinearLayout selectionBar, MaterialButton setupBannerButton,
                        ImageButton menuButton, MaterialButton emptyActionButton, MaterialButton demoBurstButton,
                        MaterialButton googleSignInButton, MaterialButton emailSignInButton, MaterialButton scanQrButton,
                        ImageButton selectionCloseButton, ImageButton selectionArchiveButton, ImageButton selectionMuteButton,
                        ImageButton selectionDeleteButton, ImageButton selectionPinButton, MaterialButton calendarButton,
                        MaterialButton linkCodeButton, MaterialButton refreshSessionsButton, MaterialButton disconnectAllButton,
                        TextView privacyLink, ImageButton selectionSelectAllButton, ImageButton searchClearButton,
                        ImageButton playButton, ImageButton detailBackButton, MaterialButton previewVoiceButton,
                        ImageButton planBackButton, MaterialButton supportTicketButton, TextView appSettingsLink,
                        MaterialButton speedNormalButton, MaterialButton speedMediumButton, MaterialButton speedFastButton,
                        MaterialButton changeFolderButton, MaterialButton disclosureAcceptButton, MaterialButton voiceReplyButton,
                        MaterialButton helpTicketButton, MaterialButton manageKeysButton, MaterialButton replyButton1,
                        MaterialButton replyButton2, MaterialButton replyButton3, ImageButton settingsCloseButton,
                        MaterialButton monthlyToggleButton, MaterialButton annualToggleButton, MaterialButton activateProButton,
                        MaterialButton switchBillingButton, MaterialButton proUsdButton, MaterialButton activatePremiumButton,
                        MaterialButton premiumUsdButton, MaterialButton buyCreditsPackButton, MaterialButton verifyPaymentButton,
                        MaterialButton signOutButton, MaterialButton deleteAccountButton, LinearLayout replySecondRow,
                        ImageButton sessionsBackButton, ImageButton supportBackButton, TextView firstDetailToggle,
                        MaterialButton cancelDeleteAccountButton, TextView secondDetailToggle, MaterialButton confirmDeleteAccountButton,
                        TextView portalLink, ImageView voiceReplyMicIcon, MaterialButton settingsBuyCreditsButton,
                        LinearLayout deleteAccountConfirm, LinearLayout connectAccountPrompt, LinearLayout sessionsContainer,
                        LinearLayout dataDisclosure, LinearLayout sideloadNotice, MaterialCardView summaryCard,
                        LinearLayout sessionsFooter, LinearLayout mainView, LinearLayout demoRow1,
                        LinearLayout demoRow2, LinearLayout demoRow3, LinearLayout demoRow4,
                        TextView chipAll, TextView chipArchived, TextView chipGroups,
                        TextView chipRead, TextView chipUnread, View typingDot1,
                        View typingDot2, View typingDot3, EditText pairingCodeInput,
                        EditText emailInput, EditText searchInput, FloatingActionButton fab,
                        ImageView accountAvatar, ImageView rowAvatar1, ImageView rowAvatar2,
                        ImageView rowAvatar3, ImageView rowAvatar4, ImageView headerPhoto,
                        ImageView rowStatus1, ImageView rowStatus2, ImageView rowStatus3,
                        ImageView rowStatus4, ImageView bannerPhoto, ImageView detailAvatar,
                        ImageView attachmentIcon, ImageView progressIcon, ImageView muteIcon,
                        LinearLayout upgradeContainer, LinearLayout detailDemoBlock, LinearLayout attachmentRow,
                        LinearLayout extraRows, LinearLayout emptyState, LinearLayout proPlanCard,
                        LinearLayout premiumPlanCard, LinearLayout deleteChatButton, LinearLayout detailExtraBlock,
                        ProgressBar creditsProgress, LinearLayout archivedBanner, Chip chipDetallado,
                        Chip chipEquilibrado, Chip chipRapido, ChipGroup detailChipGroup,
                        RadioGroup voiceRadioGroup, MaterialSwitch listenerSwitch, MaterialSwitch autoPlaySwitch,
                        MaterialSwitch playGroupsSwitch, MaterialSwitch wakeWordSwitch, MaterialSwitch suggestedRepliesSwitch,
                        MaterialSwitch readStatusLikesSwitch, MaterialSwitch silentModeSwitch, MaterialSwitch imageRecognitionSwitch,
                        MaterialSwitch documentPdfSwitch, MaterialSwitch autoDrivingSwitch, MaterialSwitch voiceSignatureSwitch,
                        LinearLayout homeContainer, TextView chatName, TextView commitmentDate,
                        TextView summaryText, TextView userName, TextView userEmail,
                        TextView archivedCount, TextView archivedLabel, TextView planName,
                        TextView creditsText, TextView planDetails, TextView rowBadge1,
                        TextView rowBadge2, TextView rowBadge3, TextView rowBadge4,
                        TextView detailStatus, TextView rowSnippet1, TextView rowSnippet2,
                        TextView rowSnippet3, TextView rowSnippet4, TextView rowTime1,
                        TextView rowTime2, TextView rowTime3, TextView rowTime4,
                        TextView rowName1, TextView rowName2, TextView rowName3,
                        TextView rowName4, TextView attachmentText, TextView proDailyPrice,
                        TextView proBilled, TextView emptyMessage, TextView emptyTitle,
                        TextView premiumDailyPrice, TextView premiumBilled, TextView sessionsStatus,
                        TextView listenerStatus, TextView folderStatus, TextView settingsPlanTitle,
                        TextView settingsCreditsDetail, TextView settingsCreditsCount, TextView progressTitle,
                        TextView selectionTitle, TextView freeCounter, TextView proBadge,
                        TextView setupBannerText, TextView typingText, TextView firstDetailText,
                        TextView secondDetailText, TextView firstSection, TextView secondSection,
                        TextView thirdSection, LinearLayout planPanel, LinearLayout loginPanel,
                        LinearLayout detailPanel, LinearLayout sessionsPanel, LinearLayout progressPanel,
                        LinearLayout settingsPanel, LinearLayout supportPanel) {
        // Each statement copies one parameter into the field of the same name, and this. is
        // required because every parameter shadows its field. No argument is checked, so a null
        // from a failed lookup in bind is stored as is and only shows up when a caller uses that
        // field.
        this.planBadge = planBadge;
        // Java requires each final field to be assigned exactly once here. Deleting an assignment,
        // or adding a field without one, stops compilation, while assigning the wrong parameter of
        // a matching type still compiles.
        this.drivingModeBanner = drivingModeBanner;
        this.setupBanner = setupBanner;
        this.typingIndicator = typingIndicator;
        this.selectionBar = selectionBar;
        this.setupBannerButton = setupBannerButton;
        this.menuButton = menuButton;
        this.emptyActionButton = emptyActionButton;
        this.demoBurstButton = demoBurstButton;
        this.googleSignInButton = googleSignInButton;
        this.emailSignInButton = emailSignInButton;
        this.scanQrButton = scanQrButton;
        this.selectionCloseButton = selectionCloseButton;
        this.selectionArchiveButton = selectionArchiveButton;
        this.selectionMuteButton = selectionMuteButton;
        this.selectionDeleteButton = selectionDeleteButton;
        this.selectionPinButton = selectionPinButton;
        this.calendarButton = calendarButton;
        this.linkCodeButton = linkCodeButton;
        this.refreshSessionsButton = refreshSessionsButton;
        this.disconnectAllButton = disconnectAllButton;
        this.privacyLink = privacyLink;
        this.selectionSelectAllButton = selectionSelectAllButton;
        this.searchClearButton = searchClearButton;
        this.playButton = playButton;
        this.detailBackButton = detailBackButton;
        this.previewVoiceButton = previewVoiceButton;
        this.planBackButton = planBackButton;
        this.supportTicketButton = supportTicketButton;
        this.appSettingsLink = appSettingsLink;
        this.speedNormalButton = speedNormalButton;
        this.speedMediumButton = speedMediumButton;
        this.speedFastButton = speedFastButton;
        this.changeFolderButton = changeFolderButton;
        this.disclosureAcceptButton = disclosureAcceptButton;
        this.voiceReplyButton = voiceReplyButton;
        this.helpTicketButton = helpTicketButton;
        this.manageKeysButton = manageKeysButton;
        // The assignment order has no effect at run time, since each statement writes a different
        // field from an already evaluated argument. Keeping it in declaration order only makes
        // comparison with the parameter list easy.
        this.replyButton1 = replyButton1;
        this.replyButton2 = replyButton2;
        this.replyButton3 = replyButton3;
        this.settingsCloseButton = settingsCloseButton;
        this.monthlyToggleButton = monthlyToggleButton;
        this.annualToggleButton = annualToggleButton;
        this.activateProButton = activateProButton;
        this.switchBillingButton = switchBillingButton;
        this.proUsdButton = proUsdButton;
        this.activatePremiumButton = activatePremiumButton;
        this.premiumUsdButton = premiumUsdButton;
        this.buyCreditsPackButton = buyCreditsPackButton;
        this.verifyPaymentButton = verifyPaymentButton;
        this.signOutButton = signOutButton;
        this.deleteAccountButton = deleteAccountButton;
        this.replySecondRow = replySecondRow;
        this.sessionsBackButton = sessionsBackButton;
        this.supportBackButton = supportBackButton;
        this.firstDetailToggle = firstDetailToggle;
        this.cancelDeleteAccountButton = cancelDeleteAccountButton;
        this.secondDetailToggle = secondDetailToggle;
        this.confirmDeleteAccountButton = confirmDeleteAccountButton;
        this.portalLink = portalLink;
        this.voiceReplyMicIcon = voiceReplyMicIcon;
        this.settingsBuyCreditsButton = settingsBuyCreditsButton;
        this.deleteAccountConfirm = deleteAccountConfirm;
        this.connectAccountPrompt = connectAccountPrompt;
        this.sessionsContainer = sessionsContainer;
        this.dataDisclosure = dataDisclosure;
        this.sideloadNotice = sideloadNotice;
        this.summaryCard = summaryCard;
        this.sessionsFooter = sessionsFooter;
        this.mainView = mainView;
        this.demoRow1 = demoRow1;
        this.demoRow2 = demoRow2;
        this.demoRow3 = demoRow3;
        this.demoRow4 = demoRow4;
        // chipAll to chipUnread are assigned from TextView parameters. A Chip passed here is
        // stored as a TextView reference and keeps its Chip behaviour at run time.
        this.chipAll = chipAll;
        this.chipArchived = chipArchived;
        this.chipGroups = chipGroups;
        this.chipRead = chipRead;
        this.chipUnread = chipUnread;
        this.typingDot1 = typingDot1;
        this.typingDot2 = typingDot2;
        this.typingDot3 = typingDot3;
        this.pairingCodeInput = pairingCodeInput;
        this.emailInput = emailInput;
        this.searchInput = searchInput;
        this.fab = fab;
        // The fifteen ImageView assignments from accountAvatar to muteIcon must match bind's
        // arguments one for one. A swap between two of them gives no error at any point and only
        // shows as images appearing in the wrong place.
        this.accountAvatar = accountAvatar;
        this.rowAvatar1 = rowAvatar1;
        this.rowAvatar2 = rowAvatar2;
        this.rowAvatar3 = rowAvatar3;
        this.rowAvatar4 = rowAvatar4;
        this.headerPhoto = headerPhoto;
        this.rowStatus1 = rowStatus1;
        this.rowStatus2 = rowStatus2;
        this.rowStatus3 = rowStatus3;
        this.rowStatus4 = rowStatus4;
        this.bannerPhoto = bannerPhoto;
        this.detailAvatar = detailAvatar;
        this.attachmentIcon = attachmentIcon;
        this.progressIcon = progressIcon;
        this.muteIcon = muteIcon;
        this.upgradeContainer = upgradeContainer;
        this.detailDemoBlock = detailDemoBlock;
        this.attachmentRow = attachmentRow;
        this.extraRows = extraRows;
        this.emptyState = emptyState;
        this.proPlanCard = proPlanCard;
        this.premiumPlanCard = premiumPlanCard;
        this.deleteChatButton = deleteChatButton;
        this.detailExtraBlock = detailExtraBlock;
        this.creditsProgress = creditsProgress;
        this.archivedBanner = archivedBanner;
        // The Chip-typed parameters are assigned without conversion. The object stored is the
        // exact view bind found.
        this.chipDetallado = chipDetallado;
        this.chipEquilibrado = chipEquilibrado;
        this.chipRapido = chipRapido;
        this.detailChipGroup = detailChipGroup;
        this.voiceRadioGroup = voiceRadioGroup;
        // The eleven MaterialSwitch assignments keep the order of the switch fields. A swapped
        // pair makes a caller toggle or read the wrong setting with no error.
        this.listenerSwitch = listenerSwitch;
        this.autoPlaySwitch = autoPlaySwitch;
        this.playGroupsSwitch = playGroupsSwitch;
        this.wakeWordSwitch = wakeWordSwitch;
        this.suggestedRepliesSwitch = suggestedRepliesSwitch;
        this.readStatusLikesSwitch = readStatusLikesSwitch;
        this.silentModeSwitch = silentModeSwitch;
        this.imageRecognitionSwitch = imageRecognitionSwitch;
        this.documentPdfSwitch = documentPdfSwitch;
        this.autoDrivingSwitch = autoDrivingSwitch;
        this.voiceSignatureSwitch = voiceSignatureSwitch;
        this.homeContainer = homeContainer;
        // From chatName onward every assignment is a TextView except the trailing panels. A shift
        // inside this run only misplaces text, and nothing fails.
        this.chatName = chatName;
        this.commitmentDate = commitmentDate;
        this.summaryText = summaryText;
        this.userName = userName;
        this.userEmail = userEmail;
        this.archivedCount = archivedCount;
        this.archivedLabel = archivedLabel;
        this.planName = planName;
        this.creditsText = creditsText;
        this.planDetails = planDetails;
        this.rowBadge1 = rowBadge1;
        this.rowBadge2 = rowBadge2;
        this.rowBadge3 = rowBadge3;
        this.rowBadge4 = rowBadge4;
        this.detailStatus = detailStatus;
        this.rowSnippet1 = rowSnippet1;
        this.rowSnippet2 = rowSnippet2;
        this.rowSnippet3 = rowSnippet3;
        this.rowSnippet4 = rowSnippet4;
        this.rowTime1 = rowTime1;
        this.rowTime2 = rowTime2;
        this.rowTime3 = rowTime3;
        this.rowTime4 = rowTime4;
        this.rowName1 = rowName1;
        this.rowName2 = rowName2;
        this.rowName3 = rowName3;
        this.rowName4 = rowName4;
        this.attachmentText = attachmentText;
        this.proDailyPrice = proDailyPrice;
        this.proBilled = proBilled;
        this.emptyMessage = emptyMessage;
        this.emptyTitle = emptyTitle;
        this.premiumDailyPrice = premiumDailyPrice;
        this.premiumBilled = premiumBilled;
        this.sessionsStatus = sessionsStatus;
        this.listenerStatus = listenerStatus;
        this.folderStatus = folderStatus;
        this.settingsPlanTitle = settingsPlanTitle;
        this.settingsCreditsDetail = settingsCreditsDetail;
        this.settingsCreditsCount = settingsCreditsCount;
        this.progressTitle = progressTitle;
        this.selectionTitle = selectionTitle;
        this.freeCounter = freeCounter;
        this.proBadge = proBadge;
        this.setupBannerText = setupBannerText;
        this.typingText = typingText;
        this.firstDetailText = firstDetailText;
        this.secondDetailText = secondDetailText;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        // The panel assignments are the last to run. All other fields are already set by then, but
        // no code in this constructor reads any of them.
        this.planPanel = planPanel;
        this.loginPanel = loginPanel;
        this.detailPanel = detailPanel;
        this.sessionsPanel = sessionsPanel;
        this.progressPanel = progressPanel;
        this.settingsPanel = settingsPanel;
        // Nothing follows the assignments. The constructor attaches no listeners and changes no
        // view, so the holder is ready to use as soon as it returns.
        this.supportPanel = supportPanel;
    }

    /**
     * Builds the holder from res/layout/activity_main.xml once it is inflated (for an Activity,
     * after setContentView: its decor view), finding every view by id in constructor order.
     */
    public static ScreenLayout bind(View root) {
        // Each argument is findViewById(id) with no explicit type, so Java infers the target type
        // from the matching constructor parameter and inserts the cast there. Any reordering of
        // these arguments therefore compiles, and a mismatch shows up only when bind runs. A view
        // of an incompatible class throws ClassCastException before the constructor starts, while
        // an id not found under root yields null, which is stored in the field. All 188 lookups
        // walk root's subtree on every call. Two calls on the same root return separate holders
        // pointing at the same view objects.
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
