/*
 * Shows one fact per screen and lets the user page through facts with taps and swipes, keep
 * favorites, jump to a fact number, share a fact and search the web for it. A shared SharedManager
 * singleton holds the current fact id, the page number and the favorites mode, and DataManager
 * turns that id into the fact text. Each page change writes the new id into SharedManager and then
 * calls loadView, which builds a fresh view, shrinks the text until it fits, swaps the old view
 * out and counts the page for a one-time rating prompt. onCreate must obtain the data manager and
 * set up SharedManager before the first loadView, because loadView reads both.
 */
package com.privabex.coolfacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.adwhirl.adapters.AdWhirlAdapter;
import com.privabex.coolfacts.datamanager.DataManager;
import com.privabex.coolfacts.datamanager.DataManagerFactory;
import com.privabex.coolfacts.helper.KMLog;
import com.privabex.coolfacts.helper.TwitterAdapter;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as its own gesture listener, ad callback, click listener for the top bar and share dialog
 * buttons, and Facebook share delegate, so all of these route back into the methods below.
 */
public class MainAppActivity extends Activity 
    implements  GestureDetector.OnGestureListener,
                GoogleConstants,
                AdWhirlLayout.AdWhirlInterface,
                View.OnClickListener,
                FacebookShareManager.FacebookShareDelegate {


    /**
     * Preference flag set to true as soon as the rating prompt is shown, whatever the user picks,
     * so the prompt appears at most once per install.
     */
    private static final String HAS_RATED_ON_GOOGLE_PLAY_KEY = "HAS_RATED_ON_GOOGLE_PLAY_KEY";
    
    /**
     * Count of page changes, kept in this activity's private preferences; loadView bumps it only
     * when a view is replaced, so the first view shown in onCreate does not count.
     */
    private static final String BROWSED_PAGE_COUNT_KEY = "BROWSED_PAGE_COUNT_KEY";
    
    /**
     * The stored count stops growing at 20, so the prompt comes on the 21st page change, when the
     * count goes from 20 to 21.
     */
    private static final int DISPLAY_RATING_ALERT_VIEW_THRESHOLD = 20;

    /**
     * Lower bound in pixels for the fitting loop in loadView; text still too tall at this size is
     * drawn at this size anyway.
     */
    private static final int MINIMUM_TEXT_SIZE = 4;
    
    protected GestureDetector gestureDetector;
    
    protected View mainView;
    
    protected DataManager data;
    
    /**
     * Set by onDown and cleared by the first onSingleTapUp or onScroll that sees it, so one touch
     * causes at most one page change even though onScroll fires many times per swipe.
     */
    private boolean down = false;
    
    /**
     * Minimum scroll distance in pixels, measured between one onScroll call and the one before it,
     * for a swipe to change pages.
     */
    public static final int SENSE = 5;
    
    /**
     * Twitter's message limit; onClick reserves 32 of these characters for the appended link.
     */
    private static final int TWITTER_MESSAGE_MAX_LENGTH = 140;
    
    /**
     * Facts at least this long are cut to this many characters plus "..." for the email subject.
     */
    private static final int EMAIL_TITLE_MAX_LENGTH = 30;
    
    /**
     * Used both for StaticLayout measurement in getTextHeight and for the TextView's
     * setLineSpacing, so the measured height matches the drawn height; changing one pair without
     * the other would break the fit.
     */
    private static final float TEXT_ADDITIONAL_LINE_SPACING = 0.0f;
    private static final float TEXT_LINE_SPACING_MULTIPLIER = 1.0f;
    
    /**
     * Shared by the page jump dialog callbacks and hideKeyboardFromTextView; the cancel paths set
     * it to null.
     */
    protected EditText pageJumpTextView;
    
    /**
     * Kept so a share button click can close the dialog; null when no share dialog is open.
     */
    protected AlertDialog shareAlertDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ////
        // Setup database
        ////
        
        data = DataManagerFactory.getInstance().getDataManager();
        
        // Without a data manager there is nothing to show
        if( data == null )
        {
            // Returning right after finish skips setContentView and all setup, so no later step
            // runs without a data manager.
            finish();
            return;
        }
        
        // Initialize content view
        setContentView(R.layout.tabset_with_header);
        
        ////
        // Set up the shared manager singleton instance
        ////
        
        SharedManager sharedManager = SharedManager.getInstance();
        // Must run before loadView, which reads the page number, favorites state and ad height
        // from this singleton.
        sharedManager.setupIfNecessary( this );
        
        ////
        // Setup main layout
        ////
        
        this.loadView(null, null);
        
        ////
        // Setup gestures
        ////
        
        gestureDetector = new GestureDetector( this );
        
        ////
        // Setup ads
        ////
        
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        // Screen width used as the ad layout's maximum width.
        int defaultDisplayWidthPixels = defaultDisplay.getWidth();
        
        // The same height is used in loadView for the bottom padding view, so the ad does not
        // cover the fact text.
        int adViewHeightInPixels = SharedManager.getInstance().getAdViewHeightInPixels(this);
        
        AdWhirlLayout adWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout);
        // Ad setup is skipped when the layout has no ad container.
        if( adWhirlLayout != null )
        {
            // Target Keywords
            String[] keywords = new String[] {"funny", "cool", "news", "facts"};
            // AdWhirl targeting takes a Set, so the keyword array is wrapped in a HashSet.
            Set<String> keywordSet = new HashSet<String>(Arrays.asList(keywords));
            AdWhirlTargeting.setKeywordSet(keywordSet);
            
            // Google Adsense
            AdWhirlAdapter.setGoogleAdSenseAppName("CoolFacts");
            AdWhirlAdapter.setGoogleAdSenseCompanyName("ExampleAppsInc");
            AdWhirlAdapter.setGoogleAdSenseChannel("YOUR_ADSENSE_CHANNEL");
            
            // Test mode
            AdWhirlTargeting.setTestMode(false);
            
            // Cfg expire time
            AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
            
            // Set AdWhirl interface
            adWhirlLayout.setAdWhirlInterface(this);
            
            // Set dimension clamps
            adWhirlLayout.setMaxWidth(defaultDisplayWidthPixels);
            // The ad can be no taller than the padding that loadView reserves for it.
            adWhirlLayout.setMaxHeight(adViewHeightInPixels);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult( requestCode, resultCode, data);

        // Passes every result on so a Facebook login started by postToFacebook can complete when
        // the user returns to this activity.
        FacebookShareManager.getInstance().handleOnActivityResult( requestCode, resultCode, data );
    }
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        
        // Ends the Facebook session together with the activity.
        FacebookShareManager.getInstance().logOutFacebook();
    }
    
    // Override back button to confirm closing the app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Returning true consumes the back key; the activity closes only when OK is tapped, and
        // Cancel leaves it open.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            
            new AlertDialog.Builder(this)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .setNegativeButton(R.string.Cancel, null)
            .setTitle(R.string.Close_App_Alert_Title)
            .setMessage(R.string.Close_App_Message)
            .show();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    private void loadView( Animation inAnimation , Animation outAnimation ) 
    {
        // Rebuilds the whole fact page: a new view is inflated, filled and fitted, then added
        // before the old one is removed, so the container is never empty.
        ViewGroup contentViewGroup = (ViewGroup) findViewById(R.id.layout_main);
        // The old view is kept so it can be given the out animation and removed once the new view
        // is in place.
        View oldMainView = mainView;
        
        mainView = View.inflate(this, R.layout.main, null);
        
        ////
        // setup labels
        ////
        
        String pageLabelText = getPageLabeText();
        TextView pageLabel = (TextView) mainView.findViewById(R.id.top_label);
        // getPageLabeText reads the page number and total from SharedManager, so
        // setCurrentSqliteID must be called before this.
        pageLabel.setText(pageLabelText);
        
        ////
        // Setup the main Fact Text
        ////

        TextView factTextView = (TextView) mainView.findViewById(R.id.fact_text);
        // May be null if the lookup finds nothing, in which case the text fitting below is
        // skipped.
        String factText = getFactTextAtCurrentPageNumber();
        
        factTextView.setText(factText);

        ////
        // Setup animations
        ////    
        
        if( outAnimation != null && oldMainView != null )
        {
            // The old view gets an animation only when there is one to replace; on the first call
            // both arguments are null.
            oldMainView.setAnimation(outAnimation);
        }
            
        if( inAnimation != null )
        {
            mainView.setAnimation(inAnimation);
        }
        
        ////
        // Setup the custom top bar
        ////

        // Custom share view
        View cfShareView = mainView.findViewById(R.id.cf_share_button);
        // Each top bar button is optional in the layout and gets this activity as its listener
        // only if present.
        if( cfShareView != null ) {
            cfShareView.setOnClickListener(MainAppActivity.this);
        }
        
        // Custom favorites view
        View cfFavoritesView = mainView.findViewById(R.id.cf_favorites_button);
        if( cfFavoritesView != null ) {
            cfFavoritesView.setOnClickListener(MainAppActivity.this);
            
            // The button's selected state mirrors SharedManager's favorite flag for the fact now
            // on screen; onClick toggles it.
            boolean isCurrentFactFavorited = SharedManager.getInstance().isPresentedFactIsFavorited();
            cfFavoritesView.setSelected(isCurrentFactFavorited);
        }
        
        // Custom setting view
        View cfSettingView = mainView.findViewById(R.id.cf_setting_button);
        if( cfSettingView != null ) {
            cfSettingView.setOnClickListener(MainAppActivity.this);
        }
        
        // Custom padding view for Ad Whirl
        View cfPaddingView = mainView.findViewById(R.id.cf_bottom_padding_view);
        if( cfPaddingView != null ) {
            ViewGroup.LayoutParams layoutParams = cfPaddingView.getLayoutParams();
            // Reserves the same height that onCreate uses as the ad's maximum height.
            int adViewHeightInPixels = SharedManager.getInstance().getAdViewHeightInPixels(MainAppActivity.this);
            layoutParams.height = adViewHeightInPixels;
            cfPaddingView.setLayoutParams(layoutParams);
        }
        
        ////
        // Dynamic text resizing for better fitting
        ////
        
        int scrWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Screen size in pixels, used as exact bounds for measuring the view before it is
        // attached.
        int scrHeight = getWindowManager().getDefaultDisplay().getHeight();
        
        // Measuring now, before the view is added, gives the TextView and its ancestors measured
        // sizes based on the full screen, which the fitting step needs.
        mainView.measure(View.MeasureSpec.makeMeasureSpec(scrWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(scrHeight, View.MeasureSpec.EXACTLY));
        
        // Get the width of the painful TextView
        int width = factTextView.getMeasuredWidth() - factTextView.getPaddingLeft() - factTextView.getPaddingRight();
        
        // Fitting is skipped for null text or when padding leaves no width.
        if (factText != null && width > 0) 
        {
            int parentPaddingVertical = 0;
            // The parent's top and bottom padding are also taken off the height available to the
            // text.
            ViewParent parent = factTextView.getParent(); 
            if( parent != null )
            {
                View parentView = ((View) parent);
                // Example: a grandparent measured 800 px tall, TextView padding 10 top and 10
                // bottom, and parent padding 20 in total give a target height of 760 px.
                parentPaddingVertical = parentView.getPaddingTop() + parentView.getPaddingBottom();
            }
            
            // Get the height of the painful TextView
            int targetHeight = ((View) factTextView.getParent().getParent()).getMeasuredHeight() 
                    - factTextView.getPaddingTop() 
                    - factTextView.getPaddingBottom()
                    - parentPaddingVertical;

            // Measure with a copy of the TextView's paint, so the TextView keeps no layout made at
            // a size that it is not drawn at.
            TextPaint textPaint = new TextPaint(factTextView.getPaint());
            // The size shrinks one pixel per pass; getTextSize returns pixels, matching
            // COMPLEX_UNIT_PX below.
            float deltaFontSize = 1;
            float currentTextSize = factTextView.getTextSize();
            
            // Get the actual text height for the current font size
            int textHeight = getTextHeight(factText, textPaint, width, currentTextSize);

            // Decrease the font size until the text fits
            while (textHeight > targetHeight && currentTextSize > MINIMUM_TEXT_SIZE) 
            {
                // Example: starting at 40 px with text 900 px tall and a target of 760 px, each
                // pass lowers the size by 1 and lays the text out again, stopping at the first
                // size whose height is at most 760, or at 4 px.
                currentTextSize -= deltaFontSize;
                textPaint.setTextSize(currentTextSize);
                textHeight = getTextHeight(factText, textPaint, width, currentTextSize);
            }
            
            // setTextSize lays the text out again at the fitted size, so the fitted size is what
            // gets drawn.
            factTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
            // Matches the spacing values getTextHeight used, so the drawn text takes the height
            // that was measured.
            factTextView.setLineSpacing(TEXT_ADDITIONAL_LINE_SPACING, TEXT_LINE_SPACING_MULTIPLIER);
        }
        
        // Index 0 puts the new view first among the container's children, so it is drawn beneath
        // the other children.
        contentViewGroup.addView(mainView, 0,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        if( oldMainView != null )
        {
            // The old view leaves the hierarchy right after the new one is added.
            contentViewGroup.removeView(oldMainView);
            
            // getPreferences is private to this activity, so these keys are not seen by other
            // activities.
            SharedPreferences setting = getPreferences(Context.MODE_PRIVATE);
            // Count the number of pages browsed
            int browsedPageCount = setting.getInt(BROWSED_PAGE_COUNT_KEY, 0);
            // Example: a stored 5 becomes 6 and is written back in the else branch below.
            browsedPageCount++;
            
            // Past the threshold the count is not written back, so it stays at 20 and each later
            // change computes 21 again; after the first prompt the flag blocks any repeat.
            if( browsedPageCount > DISPLAY_RATING_ALERT_VIEW_THRESHOLD )
            {
                boolean hasRated = setting.getBoolean(HAS_RATED_ON_GOOGLE_PLAY_KEY, false);
                
                if( hasRated == false )
                {
                    // Mark as rated so the prompt is shown only once
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putBoolean(HAS_RATED_ON_GOOGLE_PLAY_KEY, true);
                    // commit writes synchronously, so the flag is stored before the dialog is
                    // shown.
                    editor.commit();
                    
                    // Ask the user to review the app
                    showRatingAlertDialog();
                }
            }
            else
            {
                // Update settings
                SharedPreferences.Editor editor = setting.edit();
                // Saved only while the count is at or below the threshold.
                editor.putInt(BROWSED_PAGE_COUNT_KEY, browsedPageCount);
                editor.commit();
            }
        }
    }

    
    ////
    // Gesture
    ////
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; the gesture callbacks do the paging themselves.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // Arms the flag that lets the next tap or scroll of this touch change the page.
        down = true;
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap goes forward one page only if onDown armed the flag and no scroll has used it yet.
        boolean didHandleSingleTap = false;
        
        if (down) {
            down = false;
            KMLog.debug(this.getClass().getSimpleName(), "SingleTap");
            goNext();
            didHandleSingleTap = true;
        }
        return didHandleSingleTap;
    }
    
    private void goNext()
    {
        SharedManager sharedManager = SharedManager.getInstance();
        
        // The next number goes through getWrappedAroundPageNumber before it is stored, so moving
        // on from the last page is handled there, not here.
        int pageNumber = sharedManager.getFactPageNumber();
        pageNumber =  sharedManager.getWrappedAroundPageNumber( pageNumber + 1 );
        
        // The page number is stored as the current sqlite id; the page label and fact text read it
        // back in loadView.
        sharedManager.setCurrentSqliteID(pageNumber);
        
        // Loaded fresh on every call, because each new main view gets its own animation object.
        loadView( AnimationUtils.loadAnimation(this, R.anim.next_page_in), AnimationUtils.loadAnimation(this, R.anim.next_page_out) );
    }
    
    private void goPrevious()
    {
        SharedManager sharedManager = SharedManager.getInstance();
        
        int pageNumber = sharedManager.getFactPageNumber();
        // Same as goNext but one page back, with the previous-page animations.
        pageNumber = sharedManager.getWrappedAroundPageNumber( pageNumber - 1 );
        
        sharedManager.setCurrentSqliteID(pageNumber);
        
        loadView( AnimationUtils.loadAnimation(this, R.anim.prev_page_in), AnimationUtils.loadAnimation(this, R.anim.prev_page_out) );
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean didHandleScroll = false;
        
        if (down) {
            down = false;
            
            // Distances come from GestureDetector as previous minus current position, so a
            // positive value means the finger moved up or left.
            KMLog.debug(this.getClass().getSimpleName(), "distanceY = " + distanceY);
            KMLog.debug(this.getClass().getSimpleName(), "distanceX = " + distanceX);
            
            // Check whether the vertical scroll is more important than the horizontal scroll
            if( Math.abs(distanceX) < Math.abs(distanceY) ) {

                // The larger axis decides the direction; when both are equal the horizontal branch
                // is used. Example: a finger moving from y=500 to y=490 in one callback gives
                // distanceY=10, which is above 5, so the next page loads.
                if (distanceY > SENSE) {
                    goNext();
                    didHandleScroll = true;
                }
                else if (distanceY < -SENSE) {
                    goPrevious();
                    didHandleScroll = true;
                }
            }
            else {
                // Moving right (negative distanceX) goes back and moving left goes forward;
                // movements of 5 px or less do nothing but still use up the down flag.
                if( distanceX < -SENSE ) {
                    goPrevious();
                    didHandleScroll = true;
                }
                else if( distanceX > SENSE ) {
                    goNext();
                    didHandleScroll = true;
                }
            }
        }
        return didHandleScroll;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings only log their speed; paging comes from onScroll, which has already used the down
        // flag for this touch.
        KMLog.debug(this.getClass().getSimpleName(), "velocityY = " + velocityY );
        
        return false;
    }
    
    @Override
    public void adWhirlGeneric() {

    }
    
    @Override
    public void adWhirlDidReceiveAd(AdWhirlLayout adWhirlLayout) {

    }
    
    public void onClick(View v) {
        // One listener serves the top bar buttons from loadView and the share dialog buttons from
        // showShareView, told apart by view id.
        if( v.getId() == R.id.cf_share_button )
        {
            this.showShareView();
        }
        else if( v.getId() == R.id.cf_favorites_button )
        {
            // The view is toggled first; the add-or-remove decision below reads SharedManager's
            // favorite state, not the view.
            boolean selectedValue = !v.isSelected();
            v.setSelected(selectedValue);
            
            SharedManager sharedManager = SharedManager.getInstance();
            int sqliteID = sharedManager.getCurrentFactSqliteID();
            
            int stringID = R.string.Added_to_Favorites;
            // Toggles the current fact's sqlite id in the favorites and picks the matching toast
            // text.
            if (sharedManager.isPresentedFactIsFavorited() ) {
                sharedManager.removeSqliteIDFromFavoritesArray( sqliteID , this);
                stringID = R.string.Removed_from_Favorites;
            }
            else {
                sharedManager.addToFavoritesWithSqliteID( sqliteID , this );
            }
            
            this.showOverlayMessageWithStringID(stringID);
        }
        else if( v.getId() == R.id.cf_setting_button )
        {
            this.showSettingView();
        }
        // Facebook button
        else if( v.getId() == R.id.cf_facebook_button )
        {
            // Each share action closes the share dialog before starting its own screen.
            this.dismissShareView();
            
            FacebookShareManager.getInstance().postToFacebook(this);
        }
        // Twitter button
        else if( v.getId() == R.id.cf_twitter_button )
        {
            this.dismissShareView();
            
            // Example: with 140 - 32 = 108 characters allowed, a 150-character fact becomes its
            // first 105 characters plus "...", 108 in all; a fact of 108 characters or fewer is
            // left unchanged.
            String factText = getFactTextAtCurrentPageNumber();
            // twitter max 140 chars for their messages, leave room for the link
            if( factText.length() > (TWITTER_MESSAGE_MAX_LENGTH - 32) )
            {
                String ellipseString = "...";
                factText = factText.substring(0, ((TWITTER_MESSAGE_MAX_LENGTH - 32)-ellipseString.length())) + ellipseString;
            }
            
            // iTunes URL
            String iTunesID = "YOUR_ITUNES_APP_ID";
            // Link appended after a newline and space in the message built below.
            String itunesURLString = "https://itunes.apple.com/us/app/10-500%2B-cool-facts/id" + iTunesID + "?mt=8";
            
            String twitterMessage = String.format("%s\n %s",factText, itunesURLString);
            TwitterAdapter.postToTwitter(this, twitterMessage);
            
        }
        else if( v.getId() == R.id.cf_email_button )
        {
            this.dismissShareView();
            
            shareFactToEmail();
        }
    }
    
    /**
     * Builds an HTML email body of the fact and a download link, turns it into styled text with
     * Html.fromHtml, and hands it to whatever app handles ACTION_SEND.
     */
    public void shareFactToEmail()
    {
        ////
        // Generate fact string to be shared over email
        ////
        
        String factText = getFactTextAtCurrentPageNumber();
        
        String iTunesID = "YOUR_ITUNES_APP_ID";
        
        String googlePlayURLString = "market://details?id=com.privabex.coolfacts";
        
        // Locale.ENGLISH keeps the formatting the same whatever the device locale is.
        String urlString = String.format(Locale.ENGLISH, "http://m.promo.example/gallery/app_redirect?itunes_id=%s&google_play_url=%s", iTunesID, googlePlayURLString);
        
        String downloadAppHTMLTemplate = "<a href='%s'>%s<br /> %s</a>";
        String downloadAppHTMLString = String.format(downloadAppHTMLTemplate, urlString, "Download Cool Facts!", "Get over 10,500 interesting and cool facts!");
        
        // Two HTML line breaks separate the fact from the link block.
        final String emailBodyString = String.format("%s <br /><br />%s", factText, downloadAppHTMLString );
        
        ////
        // Prepare email
        ////
        
        String emailSubjectString = null;
        // Example: a 29-character fact is the whole subject; a 30-character or longer fact becomes
        // its first 30 characters plus "...", 33 in all, even when exactly 30 characters means
        // nothing was cut.
        if( factText.length() < EMAIL_TITLE_MAX_LENGTH ) {
            emailSubjectString = factText;
        }
        else {
            String emailTitleTerminator = "...";
            emailSubjectString = factText.substring(0, EMAIL_TITLE_MAX_LENGTH) + emailTitleTerminator;
        }
        
        // ACTION_SEND with text/plain leaves the choice of app to the system.
        Intent email = new Intent(android.content.Intent.ACTION_SEND);  

        /* Fill it with Data */
        email.setType("text/plain");
        
        // An empty recipient list, so the user fills in the address.
        email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[0]);  
        // The HTML tags become styled text rather than raw markup in the body.
        email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailBodyString));  
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubjectString);  
        
        startActivity(email);
    }
    
    
    /**
     * Offers a link to the app's store page; shown once by loadView after the browse threshold is
     * passed.
     */
    protected void showRatingAlertDialog()
    {
        int messageStringID = R.string.Rate_Us_Message;
        
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() 
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {   
                        // Try Google play
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privabex.coolfacts"));
                        try{
                            startActivity(browserIntent);
                        }catch(ActivityNotFoundException e){
                            // Fall back to the web store page when market:// cannot be handled
                            browserIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.privabex.coolfacts"));
                            // Without a store app, the same page is opened as a web address in a
                            // browser.
                            startActivity(browserIntent);
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .setTitle(R.string.Rate_Us_Alert_Title)
                .setMessage(messageStringID)
                .show();
    }
    
    
    /**
     * Asks for a fact number in a numeric field and loads that fact if it differs from the current
     * page.
     */
    private void showPageJumpButton()
    {
        pageJumpTextView = new EditText(this);
        pageJumpTextView.setSingleLine();
        pageJumpTextView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Keeps the keyboard from taking over the screen with its full-screen edit field in
        // landscape.
        pageJumpTextView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Raw input type shows a number keypad without adding a number-only filter to the field.
        pageJumpTextView.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        
        AlertDialog pageJumpAlertDialog = new AlertDialog.Builder(this)
            .setView(pageJumpTextView)
            .setTitle("Enter a page number:")
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                    try {
                        // The keyboard is hidden before parsing, so it closes even when the input
                        // is rejected.
                        hideKeyboardFromTextView();
                        
                        if (pageJumpTextView != null) 
                        {
                            String pageNumberString = pageJumpTextView.getText().toString();
                            // Empty or non-numeric input throws NumberFormatException, which the
                            // catch below logs, and no page change happens.
                            int sqliteID = Integer.parseInt(pageNumberString);
                            
                            SharedManager sharedManager = SharedManager.getInstance();
                            int pageNumber = sharedManager.getFactPageNumber();
                            
                            // The entered number is compared with the page number and stored as
                            // the sqlite id, so entering the page already shown does not reload
                            // it.
                            if( sqliteID != pageNumber )
                            {
                                sharedManager.setCurrentSqliteID(sqliteID);
                                loadView( AnimationUtils.loadAnimation(MainAppActivity.this, R.anim.next_page_in), AnimationUtils.loadAnimation(MainAppActivity.this, R.anim.next_page_out) );
                            }
                        }
                    } catch (Exception e) {
                        KMLog.printThrowableError(this.getClass().getSimpleName(), e);
                    }
                }
            })
            .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                    hideKeyboardFromTextView();
                    // Dropping the reference makes later hideKeyboardFromTextView calls do
                    // nothing.
                    pageJumpTextView = null;
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideKeyboardFromTextView();
                    pageJumpTextView = null;
                }
            })
            .create();
        
        pageJumpAlertDialog.show();
        
        InputMethodManager mgr;
        mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is forced open after the dialog shows so the user can type at once.
        mgr.toggleSoftInput( InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY );
    }
    
    public void hideKeyboardFromTextView()
    {
        if( pageJumpTextView != null )
        {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // The window token comes from the field, so this only has an effect while
            // pageJumpTextView is set.
            inputManager.hideSoftInputFromWindow(pageJumpTextView.getWindowToken(), 0);
        }
    }
    
    /**
     * Builds the share dialog and points its Facebook, Twitter and email buttons at onClick, which
     * closes it through dismissShareView.
     */
    public void showShareView()
    {
        View shareView = View.inflate(this, R.layout.share_view, null);
        
        ////
        // Setup the facebook button
        ////
        
        View tempFacebookView = shareView.findViewById(R.id.cf_facebook_button);
        if( tempFacebookView != null ) {
            tempFacebookView.setOnClickListener(MainAppActivity.this);
        }
        
        ////
        // Setup the twitter button
        ////
        
        View twitView = shareView.findViewById(R.id.cf_twitter_button);
        if( twitView != null ) {
            twitView.setOnClickListener(MainAppActivity.this);
        }
        
        ////
        // Setup the email button
        ////
        
        View emailButtonView = shareView.findViewById(R.id.cf_email_button);
        if( emailButtonView != null ) {
            emailButtonView.setOnClickListener(MainAppActivity.this);
        }
        
        shareAlertDialog = new AlertDialog.Builder(this)
            .setView(shareView)
            .setOnCancelListener( new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Back or outside taps cancel the dialog, so the reference is cleared here as
                    // well.
                    shareAlertDialog = null;
                }
            })
            .create();
        shareAlertDialog.show();
    }
    
    /**
     * Closes the share dialog if it is open and always clears the reference, so it can be called
     * more than once.
     */
    public void dismissShareView()
    {
        if( shareAlertDialog != null )
        {
            if( shareAlertDialog.isShowing() )
            {
                shareAlertDialog.dismiss();
            }
            shareAlertDialog = null;
        }
    }
    
    public void showSettingView()
    {
        // The item positions 0 to 3 are the indexes checked in the click handler below; changing
        // the order means changing those checks.
        String [] labelArray = new String[]
        {
                "Show all",
                "Favorites",
                "Go to Fact #",
                "Verify this fact!",
         };
        
        AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setItems( labelArray, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) 
                {
                    //
                    // Show all the facts, leaving favorites mode
                    //
                    
                    if( item == 0 )
                    {
                        SharedManager sharedManager = SharedManager.getInstance();
                        // Leaving favorites mode first means STARTING_FACT_ID is applied to the
                        // full fact list.
                        sharedManager.favoritesViewStop();
                        
                        sharedManager.setCurrentSqliteID(SharedManager.STARTING_FACT_ID);
                        loadView( AnimationUtils.loadAnimation(MainAppActivity.this, R.anim.next_page_in), AnimationUtils.loadAnimation(MainAppActivity.this, R.anim.next_page_out) );
                        
                        showOverlayMessageWithStringID(R.string.Show_All);
                    }
                    // 
                    //  Show the favorites
                    //
                    else if( item == 1 )
                    {
                        SharedManager sharedManager = SharedManager.getInstance();
                        // When favorites mode can't start, nothing changes: no new view and no
                        // toast.
                        boolean isSuccessful = sharedManager.favoritesViewStart(MainAppActivity.this);
                        
                        if( isSuccessful )
                        {
                            loadView( AnimationUtils.loadAnimation(MainAppActivity.this, R.anim.next_page_in), AnimationUtils.loadAnimation(MainAppActivity.this, R.anim.next_page_out) );
                            
                            showOverlayMessageWithStringID(R.string.Favorites);
                        }
                        
                    }
                    //
                    // Jump to a specific fact
                    //
                    else if( item == 2 )
                    {
                        showPageJumpButton();
                    }
                    ////
                    // Verify this fact
                    ////
                    else if( item == 3 )
                    {
                        // Searches the web for the fact's text.
                        String factText = getFactTextAtCurrentPageNumber();
                        try 
                        {
                            // A search app is tried first with the fact as its query.
                            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH); 
                            intent.putExtra(SearchManager.QUERY, factText); 
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e) 
                        {
                            try {
                                // Fallback to a browser search; URLEncoder.encode can throw
                                // UnsupportedEncodingException, which the inner catch logs with
                                // any other error.
                                String requestString = String.format(Locale.ENGLISH, "http://www.google.com/search?q=%s", URLEncoder.encode(factText, "UTF-8"));
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(requestString));
                                startActivity(i);
                            }
                            catch (Exception exception) 
                            {
                                KMLog.printThrowableError(this.getClass().getName(), exception);
                            }
                        }
                        catch (Exception e) {
                            // Other failures to start the search are logged and the menu simply
                            // closes.
                            KMLog.printThrowableError(this.getClass().getName(), e);
                        }
                    }
                }
            })
            .setNegativeButton(R.string.Cancel, null)
            .create();
        alertDialog.show();
    }
    
    public void showOverlayMessageWithStringID(int stringID)
    {
        // The toast comes from SharedManager's getSharedToast rather than being made here.
        Toast toast = SharedManager.getSharedToast(MainAppActivity.this, stringID, Toast.LENGTH_SHORT);
        
        // Example: a metricHeight of 800 puts the toast 200 px below the top edge.
        int verticalOffset = SharedManager.metricHeight / 4;

        toast.setGravity(Gravity.TOP, 0, verticalOffset);
        toast.show();
    }
    
    ////
    // FacebookShareDelegate
    ////
    
    @Override
    public Activity getActivityToDisplayShareView() {
        // The share manager shows its screens from this activity.
        return this;
    }

    @Override
    public String getShareTitleString() {
        // The fact on screen is used as the Facebook share title.
        return getFactTextAtCurrentPageNumber();
    }

    @Override
    public String getShareMessageDescriptionString() {
        // No description is sent with the Facebook share.
        return "";
    }
    
    //////
    // Helper methods
    //////
    
    private static int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) 
    {
        // Changes the paint's text size, so callers pass a copy to keep the TextView's own paint
        // unchanged.
        paint.setTextSize(textSize);
        
        // Lays the text out at the given width with the same spacing as the TextView and with font
        // padding included.
        StaticLayout staticLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, TEXT_LINE_SPACING_MULTIPLIER, TEXT_ADDITIONAL_LINE_SPACING, true);
        
        // Height in pixels of all wrapped lines, which loadView compares with its target height.
        return staticLayout.getHeight();
    }
    
    public String getFactTextAtCurrentPageNumber()
    {
        // Both branches fetch the text for the current sqlite id, so favorites mode and the full
        // list use the same lookup.
        String factText = null;
        SharedManager sharedManager = SharedManager.getInstance();
        int sqliteID = sharedManager.getCurrentFactSqliteID();
        
        // Reads the mode flag straight from the singleton's field.
        if( sharedManager.isFavoritesModeEnabled ) {
            factText = data.fetchFactTextFromDBWithSqliteID( sqliteID );
        }
        else {
            factText = data.fetchFactTextFromDBWithSqliteID( sqliteID );
        }
        
        return factText;
    }
    
    /**
     * Builds the top label from SharedManager's page number and total; static because it reads
     * only the singleton.
     */
    public static String getPageLabeText()
    {
        SharedManager sharedManager = SharedManager.getInstance();
        int factPageNumber = sharedManager.getFactPageNumber();
        
        int pageTotalNumber = 0;
        String pageLabelText = "";
        // Example: page 12 of 300 reads "Favorite Fact #12 / 300" in favorites mode and "Fact #12
        // (300 facts total)" otherwise.
        if( sharedManager.isFavoritesModeEnabled ) {
            pageTotalNumber = sharedManager.getMaxPageNumber();
            pageLabelText = String.format("Favorite Fact #%d / %d", factPageNumber, pageTotalNumber);
        }
        else {
            pageTotalNumber = sharedManager.getMaxPageNumber();
            pageLabelText = String.format("Fact #%d (%d facts total)", factPageNumber, pageTotalNumber);
        }
        
        return pageLabelText;
    }
}
