/*
 * Holds fixed int arrays, one per named group, together with int constants that give positions
 * within those arrays. Each array has a set of constants named after it with an underscore suffix,
 * and each constant indexes only that array, so AbsListView_choiceMode = 9 picks the tenth entry
 * of AbsListView. The arrays are filled once in a static initializer when StyleableIds is first
 * loaded, while the index constants are compile-time constants. Nothing is computed at run time;
 * the class only supplies values for other code to look up.
 */
package com.zallarix.lingai;

/**
 * Serves only as a container for the nested class and declares no members of its own.
 */
public final class ResourceIds {
    /**
     * For each group, the index constants cover every position from 0 to the array length minus
     * one exactly once. They are declared in name order rather than index order, so their
     * declaration order says nothing about where an entry sits in its array.
     */
    public static final class StyleableIds {
        /**
         * Declared without an initializer and assigned in the static block below. Java requires
         * every blank static final to be assigned exactly once there, so adding a group means
         * adding both the declaration and its assignment.
         */
        public static final int[] AbsListView;
        /**
         * The eleven AbsListView constants span indices 0 to 10, matching the eleven entries
         * assigned to the array. For example, AbsListView_listSelector = 0 reads the first entry
         * and AbsListView_fastScrollAlwaysVisible = 10 reads the last.
         */
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        /**
         * CustomTheme and GifImageView each hold a single entry, so their only constant is 0.
         */
        public static final int[] CustomTheme;
        public static final int CustomTheme_gifMoviewViewStyle = 0;
        public static final int[] GifImageView;
        public static final int GifImageView_auto_play = 0;
        /**
         * GifMoviewView has two entries, so its two constants take indices 0 and 1.
         */
        public static final int[] GifMoviewView;
        public static final int GifMoviewView_gif = 0;
        public static final int GifMoviewView_paused = 1;
        /**
         * The four JazzyViewPager constants map to indices 0 to 3 of its four-entry array, with
         * pagerStyle first.
         */
        public static final int[] JazzyViewPager;
        public static final int JazzyViewPager_fadeEnabled = 1;
        public static final int JazzyViewPager_outlineColor = 3;
        public static final int JazzyViewPager_outlineEnabled = 2;
        public static final int JazzyViewPager_pagerStyle = 0;
        /**
         * ListView has five entries, and its index order differs from name order: dividerHeight is
         * at 0, headerDividersEnabled at 1 and footerDividersEnabled at 2.
         */
        public static final int[] ListView;
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        /**
         * The four PinterestLikeAdapterView constants cover 0 to 3, with plaLandscapeColumnNumber
         * at 1, between the column number and the two padding entries.
         */
        public static final int[] PinterestLikeAdapterView;
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        /**
         * PullToRefresh is the second largest group, with 19 entries at indices 0 to 18.
         * ptrRefreshableViewBackground is the first entry and ptrDrawableBottom the last.
         */
        public static final int[] PullToRefresh;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
         * The four PullToZoomView constants cover every position of its four-entry array.
         */
        public static final int[] PullToZoomView;
        public static final int PullToZoomView_contentView = 1;
        public static final int PullToZoomView_headerView = 0;
        public static final int PullToZoomView_isHeaderParallax = 3;
        public static final int PullToZoomView_zoomView = 2;
        /**
         * RippleBackground has seven entries, so rb_type = 6 is the last valid index.
         */
        public static final int[] RippleBackground;
        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_duration = 3;
        public static final int RippleBackground_rb_radius = 2;
        public static final int RippleBackground_rb_rippleAmount = 4;
        public static final int RippleBackground_rb_scale = 5;
        public static final int RippleBackground_rb_strokeWidth = 1;
        public static final int RippleBackground_rb_type = 6;
        /**
         * RoundProgressBar has eight entries, so its largest index, RoundProgressBar_style = 7, is
         * the last valid position. A ninth constant would need a ninth array entry as well.
         */
        public static final int[] RoundProgressBar;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth2 = 2;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textColor2 = 3;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize2 = 4;
        /**
         * SeekBarPressure has fifteen entries. The footSrc, foot_height and foot_width constants
         * take the highest indices, 12 to 14, while textSize sits at 0.
         */
        public static final int[] SeekBarPressure;
        public static final int SeekBarPressure_circleHoverSrc = 9;
        public static final int SeekBarPressure_circleSrc = 8;
        public static final int SeekBarPressure_circle_height = 4;
        public static final int SeekBarPressure_circle_width = 5;
        public static final int SeekBarPressure_footSrc = 12;
        public static final int SeekBarPressure_foot_height = 13;
        public static final int SeekBarPressure_foot_width = 14;
        public static final int SeekBarPressure_height = 3;
        public static final int SeekBarPressure_selectedBackground = 6;
        public static final int SeekBarPressure_textColor = 1;
        public static final int SeekBarPressure_textFootColor = 11;
        public static final int SeekBarPressure_textFootSize = 10;
        public static final int SeekBarPressure_textSize = 0;
        public static final int SeekBarPressure_unselectedBackground = 7;
        public static final int SeekBarPressure_width = 2;
        /**
         * View is declared here, but its index constants come after the ViewGroup group because
         * members are ordered by name. View_ and ViewGroup_ constants are separate index spaces
         * into separate arrays.
         */
        public static final int[] View;
        /**
         * ViewGroup has ten entries at indices 0 to 9.
         */
        public static final int[] ViewGroup;
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
        /**
         * The 67 View_ constants name every index from 0 to 66, one for each entry of the 67-entry
         * View array. View_id = 0 is its first entry and View_accessibilityFocusable = 66 its
         * last.
         */
        public static final int View_accessibilityFocusable = 66;
        public static final int View_alpha = 50;
        public static final int View_clickable = 36;
        public static final int View_contentDescription = 47;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_duplicateParentState = 42;
        public static final int View_fadeScrollbars = 18;
        public static final int View_fadingEdge = 28;
        public static final int View_fadingEdgeLength = 30;
        public static final int View_filterTouchesWhenObscured = 39;
        public static final int View_fitsSystemWindows = 14;
        public static final int View_focusable = 11;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_hapticFeedbackEnabled = 46;
        public static final int View_id = 0;
        public static final int View_importantForAccessibility = 65;
        public static final int View_isScrollContainer = 17;
        public static final int View_keepScreenOn = 41;
        public static final int View_layerType = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_longClickable = 37;
        public static final int View_minHeight = 43;
        public static final int View_minWidth = 44;
        public static final int View_nextFocusDown = 34;
        public static final int View_nextFocusForward = 35;
        public static final int View_nextFocusLeft = 31;
        public static final int View_nextFocusRight = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode = 49;
        public static final int View_padding = 4;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingEnd = 10;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingRight = 7;
        public static final int View_paddingStart = 9;
        public static final int View_paddingTop = 6;
        public static final int View_requiresFadingEdge = 29;
        public static final int View_rotation = 55;
        public static final int View_rotationX = 56;
        public static final int View_rotationY = 57;
        public static final int View_saveEnabled = 38;
        public static final int View_scaleX = 58;
        public static final int View_scaleY = 59;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
        public static final int View_scrollbarFadeDuration = 19;
        public static final int View_scrollbarSize = 21;
        public static final int View_scrollbarStyle = 16;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical = 25;
        public static final int View_scrollbars = 15;
        public static final int View_soundEffectsEnabled = 45;
        public static final int View_tag = 1;
        public static final int View_textAlignment = 64;
        public static final int View_textDirection = 63;
        public static final int View_transformPivotX = 53;
        public static final int View_transformPivotY = 54;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_verticalScrollbarPosition = 60;
        public static final int View_visibility = 13;

        /**
         * Instances carry no state, because every field of this class is static.
         */
        public StyleableIds() {
        }

        static {
            // Runs once when StyleableIds is initialized, before any of its static fields can be
            // read. Each array lists its values in ascending order, and no value appears in more
            // than one array.
            ViewGroup = new int[]{2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111};
            CustomTheme = new int[]{2130771970};
            PinterestLikeAdapterView = new int[]{2130772031, 2130772032, 2130772033, 2130772034};
            PullToZoomView = new int[]{2130771991, 2130771992, 2130771993, 2130771994};
            GifImageView = new int[]{2130771990};
            GifMoviewView = new int[]{2130771968, 2130771969};
            JazzyViewPager = new int[]{2130772025, 2130772026, 2130772027, 2130772028};
            RippleBackground = new int[]{2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016};
            RoundProgressBar = new int[]{2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024};
            SeekBarPressure = new int[]{2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009};
            View = new int[]{2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101};
            AbsListView = new int[]{2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122};
            // Inserting or removing an entry in any array shifts the positions of all later
            // entries, so the matching index constants must be renumbered in the same change.
            PullToRefresh = new int[]{2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
            ListView = new int[]{2130772123, 2130772124, 2130772125, 2130772126, 2130772127};
        }
    }
}
