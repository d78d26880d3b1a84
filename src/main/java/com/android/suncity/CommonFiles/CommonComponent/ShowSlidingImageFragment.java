/*
 * Shows a dialog that pages through the attachments of one record, with a row of dots marking the
 * current page. initViews checks the arguments for one of several list keys and flattens that list
 * into two parallel lists, imageUrls and contentTypes, where index i describes one document. The
 * lists go to the inner ImageAdapter, which builds each page as a tap-to-play video, a zoomable
 * image, or an embedded web document viewer, chosen by the content type. onPageSelected keeps
 * currentImagePath and the dots in step with the visible page, and the download button saves
 * whatever currentImagePath holds.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.ZoomableImageView;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.model.AccountLedder.AccountLedgerDocument;
import com.android.suncity.model.AdminModel.AdminComplaints.HelpDeskDocument;
import com.android.suncity.model.EventModel.EventDocument;
import com.android.suncity.model.Gallery.AlbumList.Gallery;
import com.android.suncity.model.Neelam.GallaryDocument;
import com.android.suncity.model.UserModule.FlatDocument;
import com.android.suncity.model.construction.ConstructionDocument;
import com.android.suncity.model.usermodel.Notices.NoticeDocument;
import com.suncity.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ShowSlidingImageFragment extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private PermissionHelper permissionHelper;
    /**
     * URL of the page on screen. It is set to the starting item in initViews and replaced on every
     * page change, and downloadImage reads it.
     */
    private String currentImagePath;
    /**
     * Parallel lists: imageUrls.get(i) and contentTypes.get(i) always belong to the same document,
     * because each loop in initViews adds to both together.
     */
    private ArrayList<String> imageUrls, contentTypes;
    private ArrayList<FlatDocument> flatDocuments;
    private ArrayList<Gallery> galleryAlbums;
    private ArrayList<EventDocument> eventDocuments;
    private ArrayList<HelpDeskDocument> helpDeskDocuments;
    private ArrayList<NoticeDocument> noticeDocuments;
    private ArrayList<GallaryDocument> galleryDocuments;
    private ArrayList<ConstructionDocument> constructionDocuments;
    private ArrayList<AccountLedgerDocument> accountLedgerDocuments;
    private ViewPager viewPager;
    private ImageAdapter imageAdapter;
    private ImageView closeButton;
    private LinearLayout dotsLayout;
    /**
     * imageCount equals the number of dots built. instantiatedPosition holds the last page the
     * adapter built, which with off-screen page creation can differ from the visible page.
     */
    private int imageCount, initialPosition, instantiatedPosition;
    private ImageView dotViews[];
    private String documentType;
    private LinearLayout attachmentLayout, downloadLayout, shareLayout;

    public ShowSlidingImageFragment() {
        super();
    }

    /**
     * Saves the file behind the current page, so it always matches the last page selection.
     */
    private void downloadImage() {
        AppUtils.downloadFile(getContext(), currentImagePath);
    }

    /**
     * Runs from onCreateView, so the views exist before arguments are read. The order is: find
     * views, pick and flatten the argument list, set the adapter, build the dots, then jump to the
     * start page and attach listeners.
     */
    private void initViews(View v) {
        closeButton = v.findViewById(R.id.mClose);
        viewPager = v.findViewById(R.id.mViewPager);
        dotsLayout = v.findViewById(R.id.viewPagerCountDots);
        imageUrls = new ArrayList<>();
        contentTypes = new ArrayList<>();

        new Random();
        new SessionManager(getContext());
        permissionHelper = new PermissionHelper(getContext());
        closeButton = v.findViewById(R.id.mClose);
        attachmentLayout = v.findViewById(R.id.mAttachmentLayout);
        downloadLayout = v.findViewById(R.id.mDownloadImage);
        shareLayout = v.findViewById(R.id.mShareImage);
        LinearLayout bgLinearLayout = v.findViewById(R.id.slidingImageBackGround);
        RequestManager.getInstance(getContext()).getImageLoader();

        // Keys are tested in a fixed order and only the first one present is used. A bundle
        // holding two list keys shows only the earlier one.
        if (getArguments() != null) {
            if (getArguments().containsKey("FILE_DOCUMENT")) {
                documentType = "FileDocument";
                flatDocuments = getArguments().getParcelableArrayList("FILE_DOCUMENT");
                // Bundle.getInt returns 0 when "item_position" is absent. The value must be a
                // valid index into the list, because it is used at once to read the starting path.
                initialPosition = getArguments().getInt("item_position");
                getArguments().getInt("section_position");

                currentImagePath = flatDocuments.get(initialPosition).getUrl();
                Log.e("imagePath", "" + currentImagePath);
                Log.e("item_position", "" + initialPosition);
                if (imageUrls.size() > 0) {
                    imageUrls.clear();
                }
                // Copies each document's URL and content type into the parallel lists in list
                // order, so pager position i shows document i.
                for (int i = 0; i < flatDocuments.size(); i++) {
                    imageUrls.add(flatDocuments.get(i).getUrl());
                    contentTypes.add(flatDocuments.get(i).getContent_type());
                }

            } else if (getArguments().containsKey("EVENT_DOCUMENT")) {
                documentType = "EventDocument";
                eventDocuments = getArguments().getParcelableArrayList("EVENT_DOCUMENT");
                initialPosition = getArguments().getInt("item_position");
                currentImagePath = eventDocuments.get(initialPosition).getDocument();
                Log.e("imagePath", "" + currentImagePath);
                Log.e("item_position", "" + initialPosition);
                if (imageUrls.size() > 0) {
                    imageUrls.clear();
                }
                for (int i = 0; i < eventDocuments.size(); i++) {
                    imageUrls.add(eventDocuments.get(i).getDocument());
                    contentTypes.add(eventDocuments.get(i).getDoctype());
                }

            } else if (getArguments().containsKey("HELPDESK_DOCUMENT")) {
                documentType = "HelpDeskDocument";
                helpDeskDocuments = getArguments().getParcelableArrayList("HELPDESK_DOCUMENT");
                initialPosition = getArguments().getInt("item_position");
                currentImagePath = helpDeskDocuments.get(initialPosition).getDocument();
                Log.e("imagePath", "" + currentImagePath);
                Log.e("item_position", "" + initialPosition);
                if (imageUrls.size() > 0) {
                    imageUrls.clear();
                }
                for (int i = 0; i < helpDeskDocuments.size(); i++) {
                    imageUrls.add(helpDeskDocuments.get(i).getDocument());
                    contentTypes.add(helpDeskDocuments.get(i).getDoctype());
                }

            } else if (getArguments().containsKey("NOTICE_DOCUMENT")) {
                documentType = "NoticeDocument";
                noticeDocuments = getArguments().getParcelableArrayList("NOTICE_DOCUMENT");
                initialPosition = getArguments().getInt("item_position");
                currentImagePath = noticeDocuments.get(initialPosition).getDocument();
                Log.e("imagePath", "" + currentImagePath);
                Log.e("item_position", "" + initialPosition);
                if (imageUrls.size() > 0) {
                    imageUrls.clear();
                }
                for (int i = 0; i < noticeDocuments.size(); i++) {
                    imageUrls.add(noticeDocuments.get(i).getDocument());
                    contentTypes.add(noticeDocuments.get(i).getDoctype());
                }

            } else if (getArguments().containsKey("GALLERY_DOCUMENT")) {
                documentType = "GalleryDocument";
                galleryDocuments = getArguments().getParcelableArrayList("GALLERY_DOCUMENT");
                initialPosition = getArguments().getInt("item_position");
                currentImagePath = galleryDocuments.get(initialPosition).getDocument();
                Log.e("imagePath", "" + currentImagePath);
                Log.e("item_position", "" + initialPosition);
                if (imageUrls.size() > 0) {
                    imageUrls.clear();
                }
                for (int i = 0; i < galleryDocuments.size(); i++) {
                    imageUrls.add(galleryDocuments.get(i).getDocument());
                    contentTypes.add(galleryDocuments.get(i).getDoctype());
                }

            } else if (getArguments().containsKey("CONSTRUCT_DOCUMENT")) {
                documentType = "ConstructDocument";
                constructionDocuments = getArguments().getParcelableArrayList("CONSTRUCT_DOCUMENT");
                initialPosition = getArguments().getInt("item_position");
                currentImagePath = constructionDocuments.get(initialPosition).getDocument();
                Log.e("imagePath", "" + currentImagePath);
                Log.e("item_position", "" + initialPosition);
                if (imageUrls.size() > 0) {
                    imageUrls.clear();
                }
                for (int i = 0; i < constructionDocuments.size(); i++) {
                    imageUrls.add(constructionDocuments.get(i).getDocument());
                    contentTypes.add(constructionDocuments.get(i).getDoctype());
                }

            } else if (getArguments().containsKey("ACCOUNT_DOCUMENT")) {
                documentType = "AccountLedgerDocument";
                accountLedgerDocuments = getArguments().getParcelableArrayList("ACCOUNT_DOCUMENT");
                initialPosition = getArguments().getInt("item_position");
                currentImagePath = accountLedgerDocuments.get(initialPosition).getDocument();
                Log.e("imagePath", "" + currentImagePath);
                Log.e("item_position", "" + initialPosition);
                if (imageUrls.size() > 0) {
                    imageUrls.clear();
                }
                for (int i = 0; i < accountLedgerDocuments.size(); i++) {
                    imageUrls.add(accountLedgerDocuments.get(i).getDocument());
                    contentTypes.add(accountLedgerDocuments.get(i).getDoctype());
                }

            } else if (getArguments().containsKey("GALLERY_ALBUM")) {
                // Album pages hide the attachment actions bar, so download and share are not
                // offered for albums.
                attachmentLayout.setVisibility(View.GONE);
                documentType = "GalleryAlbum";
                galleryAlbums = getArguments().getParcelableArrayList("GALLERY_ALBUM");
                initialPosition = getArguments().getInt("item_position");
                currentImagePath = galleryAlbums.get(initialPosition).getUrl();
                Log.e("imagePath", "" + currentImagePath);
                Log.e("item_position", "" + initialPosition);
                if (imageUrls.size() > 0) {
                    imageUrls.clear();
                }
                for (int i = 0; i < galleryAlbums.size(); i++) {
                    imageUrls.add(galleryAlbums.get(i).getUrl());
                    contentTypes.add(galleryAlbums.get(i).getImageContentType());
                }

            }
            // The adapter receives the fragment's own list objects, so its contentTypes and the
            // fragment's contentTypes are one list.
            imageAdapter = new ImageAdapter(getContext(), imageUrls, contentTypes, initialPosition, documentType);
            viewPager.setAdapter(imageAdapter);

            // Old dots are removed before new ones are added, so the indicator never holds more
            // dots than pages.
            dotsLayout.removeAllViews();
            setupPageIndicator(imageUrls.size(), initialPosition);
        }
        // The page listener is attached only after this jump. The jump therefore does not trigger
        // onPageSelected, and the dots are already set by setupPageIndicator.
        viewPager.setCurrentItem(initialPosition);
        viewPager.addOnPageChangeListener(this);
        downloadLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);


    }

    /**
     * Builds one dot per page and marks the starting page. For example, mSize 4 and startPosition
     * 2 create four 15-pixel-wide dots with 3-pixel side margins, with dot 2 drawn as the bullet.
     * startPosition must be below mSize.
     */
    private void setupPageIndicator(int mSize, int startPosition) {
        this.imageCount = mSize;
        this.dotViews = new ImageView[imageCount];

        for (int i = 0; i < imageCount; i++) {
            dotViews[i] = new ImageView(getContext());
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    15, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 0, 3, 0);
            dotsLayout.addView(dotViews[i], params);
        }

        // A non-zero start marks its own dot. A zero start marks dot 0 only when at least one dot
        // exists, so an empty list leaves no dot marked.
        if (startPosition != 0) {
            dotViews[startPosition].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        } else if (dotViews.length > 0) {
            dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar; a theme of 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_image_adapter, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The dim flag is set on the window's live attributes first so that copyFrom below carries
        // it into the new params.
        getDialog().getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.copyFrom(getDialog().getWindow().getAttributes());
        // With no window background, only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(null);
        // The dialog spans the full screen width and takes its height from its content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);

        // Touches outside the dialog do not close it, but the back button still cancels it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
    }

    @Override
    public void onClick(View v) {

        // Only the close and download buttons have cases. Other views routed here, such as the
        // share layout, fall through with no action.
        switch (v.getId()) {

            case R.id.mClose:
                getDialog().dismiss();
                break;

            case R.id.mDownloadImage:
                // Ask for the permission first on API levels above 21
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // When the permission is missing, this tap only requests it; nothing is
                    // downloaded on this call.
                    if (!permissionHelper.hasWriteStoragePermission()) {
                        permissionHelper.requestWriteStoragePermission();
                    } else {
                        downloadImage();
                    }
                } else {
                    downloadImage();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
        // Keeps the download target on the page the user now sees.
        currentImagePath = imageUrls.get(position);
        String singleContentType = contentTypes.get(position);
        // Resets every dot to the plain circle and then marks the selected one. For example, with
        // 3 pages, selecting page 1 leaves dots 0 and 2 plain and dot 1 as the bullet.
        if (imageCount != 0) {
            for (int i = 0; i < imageCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds pager pages from the parallel URL and content-type lists. The view fields below are
     * overwritten on each instantiateItem, so they always point at the most recently built page,
     * not necessarily the visible one.
     */
    public class ImageAdapter extends PagerAdapter {

        ArrayList<String> urls, contentTypes;
        LayoutInflater inflater;
        TextView nameText;
        ImageView displayImage;
        /**
         * Volley image loader from the shared RequestManager; it feeds network images into the
         * zoomable view.
         */
        ImageLoader imageRequestManager;
        WebView webView;
        ProgressBar progressBar;
        LinearLayout linearImageView;
        FrameLayout frameLayout;
        ZoomableImageView zoomImageView;

        /**
         * The context is used only to get the inflater.
         */
        ImageAdapter(Context context, ArrayList<String> urls, ArrayList<String> contentTypes, int position, String documentType) {
            this.urls = urls;
            this.contentTypes = contentTypes;
            imageRequestManager = RequestManager.getInstance(ShowSlidingImageFragment.this.getContext()).getImageLoader();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Hides the web view and shows the spinner while a document page loads.
         */
        private void showLoading(WebView pageWebView, ProgressBar pageProgressBar) {
            pageWebView.setVisibility(View.GONE);
            pageProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Trims and ignores case before matching, so " VIDEO/MP4 " counts as video. The argument
         * must not be null, because trim is called on it.
         */
        private boolean isVideoType(String content_type) {
            return content_type.trim().equalsIgnoreCase("video/x-flv") ||
                    content_type.trim().equalsIgnoreCase("video/mp4") ||
                    content_type.trim().equalsIgnoreCase("application/x-mpegURL") ||
                    content_type.trim().equalsIgnoreCase("video/MP2T") ||
                    content_type.trim().equalsIgnoreCase("video/3gpp") ||
                    content_type.trim().equalsIgnoreCase("video/quicktime") ||
                    content_type.trim().equalsIgnoreCase("video/x-msvideo") ||
                    content_type.trim().equalsIgnoreCase("video/x-ms-wmv");
        }

        /**
         * Loads the document through an online viewer page inside the current page's web view. The
         * client swaps the spinner and the web view as loading starts and finishes.
         */
        private void loadWebViewer(String imagePath) {
            // Copies the spinner field into a local, so the callbacks keep this page's spinner
            // even after a later instantiateItem replaces the field.
            final ProgressBar pageProgressBar = progressBar;
            final WebViewClient webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideLoading(view, pageProgressBar);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    showLoading(view, pageProgressBar);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;   // let the WebView load the url itself
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            };

            webView.setWebViewClient(webViewClient);
            String googleDocs = "https://drive.google.com/viewerng/viewer?embedded=true&url=";
            // Uri.encode escapes the document URL so it survives as a single query value. For
            // example, "/" becomes "%2F" and a space becomes "%20", so its own "?" or "&" cannot
            // split the viewer's query.
            webView.loadUrl(googleDocs + Uri.encode(imagePath));
        }

        /**
         * Shows the loaded web view and hides the spinner.
         */
        private void hideLoading(WebView pageWebView, ProgressBar pageProgressBar) {
            pageWebView.setVisibility(View.VISIBLE);
            pageProgressBar.setVisibility(View.GONE);
        }

        /**
         * Both page layouts must have a RelativeLayout root, because the page object is cast to
         * one here before removal.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            String documentType = contentTypes.get(position);
            RelativeLayout layout = (RelativeLayout) object;
            container.removeView(layout);
        }

        @Override
        public int getCount() {
            // One page per URL, so the pager size always matches the dot count built from
            // imageUrls.size().
            return urls.size();

        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Records the page index being built. Neighbouring pages are built ahead of view, so
            // this often differs from the visible page.
            instantiatedPosition = position;
            // Video pages get their own layout and skip the web view and image setup below.
            if (isVideoType(contentTypes.get(position))) {
                View view = inflater.inflate(R.layout.document_video_view, container, false);
                final ImageView thumbnail = view.findViewById(R.id.ivDocumentVideo);
                final VideoView videoView = view.findViewById(R.id.vwDocumentVideo);
                // A tap toggles playback. If the thumbnail is showing, it is hidden and the video
                // starts from this page's URL; otherwise the thumbnail returns and playback stops.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (thumbnail.getVisibility() == View.VISIBLE) {
                            thumbnail.setVisibility(View.GONE);
                            // Playback stops before the path is reset, so each tap starts the
                            // video from the beginning.
                            videoView.stopPlayback();
                            videoView.setVideoPath(urls.get(position));
                            videoView.start();
                        } else {
                            thumbnail.setVisibility(View.VISIBLE);
                            videoView.stopPlayback();
                        }
                    }
                });
                // The page is inflated with attachToRoot false, so it must be added here; the
                // pager expects instantiateItem to attach its own view.
                container.addView(view);
                return view;
            } else
                {
                // Non-video pages share one layout that holds a zoomable image, a web view, a
                // spinner and a name label. The content type decides which of them stay visible.
                View view = inflater.inflate(R.layout.document_image_view, container, false);
                linearImageView = view.findViewById(R.id.mLinearImageView);
                frameLayout = view.findViewById(R.id.frameLayout);
                webView = view.findViewById(R.id.mWebView);
                nameText = view.findViewById(R.id.imageNameEvent);
                displayImage = view.findViewById(R.id.displayimage);
                zoomImageView = view.findViewById(R.id.displayimageZoom);
                progressBar = view.findViewById(R.id.mProgressBarView);

                // A 1% initial scale, combined with overview mode and a wide viewport, opens the
                // document zoomed out to fit the page width. Built-in zoom then lets the user
                // enlarge it.
                webView.setInitialScale(1);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.setWebChromeClient(new WebChromeClient());
                webView.setVerticalScrollBarEnabled(true);
                webView.setScrollbarFadingEnabled(false);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setBuiltInZoomControls(true);
                // enable nested scrolling
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    //noinspection NewApi
                    webView.setNestedScrollingEnabled(true);
                }
                // An empty URL list leaves the page with the layout's default visibility and no
                // content loaded.
                if (urls.size() != 0) {
                    String strImage = urls.get(position);
                    Log.e("strImage", "" + strImage);
                    Uri uri = Uri.parse(strImage);
                    // file.getName() takes the last segment of the URI path. For example, a URL
                    // whose path is "/files/plan.pdf" yields "plan.pdf" for the label.
                    File file = new File(uri.getPath());

                    // An exact, case-sensitive match on three image types; any other image type,
                    // such as "image/gif", goes to the web viewer instead. The third check reads
                    // the fragment's list, which is the same list as this adapter's contentTypes.
                    if (contentTypes.get(position).equals("image/jpeg") ||
                            contentTypes.get(position).equals("image/jpg") ||
                            ShowSlidingImageFragment.this.contentTypes.get(position).equals("image/png")) {

                        linearImageView.setVisibility(View.VISIBLE);
                        frameLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        nameText.setVisibility(View.GONE);
                        displayImage.setVisibility(View.GONE);

                        zoomImageView.setVisibility(View.VISIBLE);
                        // Only the zoomable view is left visible, and it loads the image over the
                        // network through the shared Volley loader.
                        zoomImageView.setImageUrl(strImage, imageRequestManager);
                    } else {
                        linearImageView.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        // Every non-image, non-video type is handed to the web viewer.
                        loadWebViewer(strImage);

                        if (contentTypes.get(position).equals("application/pdf")) {
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(file.getName());

                        } else if (contentTypes.get(position).equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(file.getName());

                        } else if (contentTypes.get(position).equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(file.getName());
                        } else if (contentTypes.get(position).equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                            nameText.setVisibility(View.VISIBLE);
                            nameText.setText(file.getName());

                        } else {
                            // For unlisted types the label text is set but its visibility is left
                            // unchanged, so it shows only if the layout declares it visible.
                            nameText.setText(file.getName());
                        }

                    }
                }
                container.addView(view);
                return view;
            }

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own root view, so the pager matches a view to its page
            // by identity.
            return view == object;
        }

    }
}
