/*
 * Resolves data binding lookups for the app through three fixed tables. getLayoutId turns a root
 * view's tag string into a layout resource id, getDataBinder turns a layout id plus its root view
 * into a binding by calling that layout's generated static bind method, and convertBrIdToString
 * turns a variable id back into its name. The first two tables list the same layouts, so a tag
 * that getLayoutId recognizes yields an id that getDataBinder can bind. The only field is the
 * constant BR_NAMES array, so any number of lookups can run on one instance in any order.
 */
package android.databinding;

import android.view.View;

import cn.zendera.friends.R;

/**
 * The app's binder mapper, which the data binding runtime instantiates: it maps every layout that
 * has a binding class in cn.zendera.friends.databinding to that class, by the layout id and by the
 * root tag "layout/NAME_0" the processed layouts carry.
 */
public class DataBinderMapper {
    /**
     * The app's minSdkVersion. From 14 on, the runtime keeps a view's binding under the tag id
     * R.id.dataBinding of com.android.databinding.library and leaves the view's own tag free.
     */
    public static final int TARGET_MIN_SDK = 19;

    /**
     * Names of the cn.zendera.friends.BR ids, indexed by id.
     */
    private static final String[] BR_NAMES = {"_all", "info", "moodInfo", "text", "user", "viewModel"};

    /**
     * Takes no arguments and sets nothing, because every lookup works only from its parameters and
     * the static tables.
     */
    public DataBinderMapper() {
    }

    /**
     * The binding of a layout whose root is view; null for a layout without a binding class.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each case hands the view and component straight to the matching generated class's static
        // bind, so this method builds nothing itself. A layout that gains a binding class needs a
        // case here and a matching tag case in getLayoutId, or its views will not get a binding
        // from this mapper.
        switch (layoutId) {
            case R.layout.activity_about_us:
                // For example, a root view inflated from activity_about_us arrives with
                // R.layout.activity_about_us and comes back as an ActivityAboutUsBinding built
                // over that same view.
                return cn.zendera.friends.databinding.ActivityAboutUsBinding.bind(view, bindingComponent);
            case R.layout.activity_black_list:
                return cn.zendera.friends.databinding.ActivityBlackListBinding.bind(view, bindingComponent);
            case R.layout.activity_create_atlas:
                return cn.zendera.friends.databinding.ActivityCreateAtlasBinding.bind(view, bindingComponent);
            case R.layout.activity_fans:
                return cn.zendera.friends.databinding.ActivityFansBinding.bind(view, bindingComponent);
            case R.layout.activity_feed_back:
                return cn.zendera.friends.databinding.ActivityFeedBackBinding.bind(view, bindingComponent);
            case R.layout.activity_focus:
                return cn.zendera.friends.databinding.ActivityFocusBinding.bind(view, bindingComponent);
            case R.layout.activity_guide:
                return cn.zendera.friends.databinding.ActivityGuideBinding.bind(view, bindingComponent);
            case R.layout.activity_home:
                return cn.zendera.friends.databinding.ActivityHomeBinding.bind(view, bindingComponent);
            case R.layout.activity_image:
                return cn.zendera.friends.databinding.ActivityImageBinding.bind(view, bindingComponent);
            case R.layout.activity_login:
                return cn.zendera.friends.databinding.ActivityLoginBinding.bind(view, bindingComponent);
            case R.layout.activity_my_collection:
                return cn.zendera.friends.databinding.ActivityMyCollectionBinding.bind(view, bindingComponent);
            case R.layout.activity_my_works:
                return cn.zendera.friends.databinding.ActivityMyWorksBinding.bind(view, bindingComponent);
            case R.layout.activity_others_collection:
                return cn.zendera.friends.databinding.ActivityOthersCollectionBinding.bind(view, bindingComponent);
            case R.layout.activity_others_collection_details:
                return cn.zendera.friends.databinding.ActivityOthersCollectionDetailsBinding.bind(view, bindingComponent);
            case R.layout.activity_others_home:
                return cn.zendera.friends.databinding.ActivityOthersHomeBinding.bind(view, bindingComponent);
            case R.layout.activity_publish:
                return cn.zendera.friends.databinding.ActivityPublishBinding.bind(view, bindingComponent);
            case R.layout.activity_search:
                return cn.zendera.friends.databinding.ActivitySearchBinding.bind(view, bindingComponent);
            case R.layout.activity_selected:
                return cn.zendera.friends.databinding.ActivitySelectedBinding.bind(view, bindingComponent);
            case R.layout.activity_setting:
                return cn.zendera.friends.databinding.ActivitySettingBinding.bind(view, bindingComponent);
            case R.layout.activity_share_detail:
                return cn.zendera.friends.databinding.ActivityShareDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_start:
                return cn.zendera.friends.databinding.ActivityStartBinding.bind(view, bindingComponent);
            case R.layout.activity_video:
                return cn.zendera.friends.databinding.ActivityVideoBinding.bind(view, bindingComponent);
            case R.layout.adapter_all_collection:
                return cn.zendera.friends.databinding.AdapterAllCollectionBinding.bind(view, bindingComponent);
            case R.layout.adapter_atlas:
                return cn.zendera.friends.databinding.AdapterAtlasBinding.bind(view, bindingComponent);
            case R.layout.adapter_black_list:
                return cn.zendera.friends.databinding.AdapterBlackListBinding.bind(view, bindingComponent);
            case R.layout.adapter_category:
                return cn.zendera.friends.databinding.AdapterCategoryBinding.bind(view, bindingComponent);
            case R.layout.adapter_collection:
                return cn.zendera.friends.databinding.AdapterCollectionBinding.bind(view, bindingComponent);
            case R.layout.adapter_fans:
                return cn.zendera.friends.databinding.AdapterFansBinding.bind(view, bindingComponent);
            case R.layout.adapter_friends:
                return cn.zendera.friends.databinding.AdapterFriendsBinding.bind(view, bindingComponent);
            // The binding class name follows the layout name as it stands, here adapter_h to
            // AdapterHBinding.
            case R.layout.adapter_h:
                return cn.zendera.friends.databinding.AdapterHBinding.bind(view, bindingComponent);
            case R.layout.adapter_image:
                return cn.zendera.friends.databinding.AdapterImageBinding.bind(view, bindingComponent);
            case R.layout.adapter_like:
                return cn.zendera.friends.databinding.AdapterLikeBinding.bind(view, bindingComponent);
            case R.layout.adapter_move_to_atlas_list:
                return cn.zendera.friends.databinding.AdapterMoveToAtlasListBinding.bind(view, bindingComponent);
            case R.layout.adapter_my_works:
                return cn.zendera.friends.databinding.AdapterMyWorksBinding.bind(view, bindingComponent);
            case R.layout.adapter_normal:
                return cn.zendera.friends.databinding.AdapterNormalBinding.bind(view, bindingComponent);
            case R.layout.adapter_others_collection:
                return cn.zendera.friends.databinding.AdapterOthersCollectionBinding.bind(view, bindingComponent);
            case R.layout.adapter_others_collection_details:
                return cn.zendera.friends.databinding.AdapterOthersCollectionDetailsBinding.bind(view, bindingComponent);
            case R.layout.adapter_others_works:
                return cn.zendera.friends.databinding.AdapterOthersWorksBinding.bind(view, bindingComponent);
            case R.layout.adapter_pup_list:
                return cn.zendera.friends.databinding.AdapterPupListBinding.bind(view, bindingComponent);
            case R.layout.adapter_select:
                return cn.zendera.friends.databinding.AdapterSelectBinding.bind(view, bindingComponent);
            case R.layout.adapter_selected:
                return cn.zendera.friends.databinding.AdapterSelectedBinding.bind(view, bindingComponent);
            case R.layout.adapter_share_text:
                return cn.zendera.friends.databinding.AdapterShareTextBinding.bind(view, bindingComponent);
            case R.layout.adapter_text:
                return cn.zendera.friends.databinding.AdapterTextBinding.bind(view, bindingComponent);
            // adapter_v pairs with AdapterVBinding in the same way, and its tag case further down
            // must stay in step with this one.
            case R.layout.adapter_v:
                return cn.zendera.friends.databinding.AdapterVBinding.bind(view, bindingComponent);
            // Fragment layouts are dispatched exactly like activity and adapter layouts, since the
            // mapper does not care which kind of component inflated the view.
            case R.layout.fragment_all_collection:
                return cn.zendera.friends.databinding.FragmentAllCollectionBinding.bind(view, bindingComponent);
            case R.layout.fragment_atlas:
                return cn.zendera.friends.databinding.FragmentAtlasBinding.bind(view, bindingComponent);
            case R.layout.fragment_collection:
                return cn.zendera.friends.databinding.FragmentCollectionBinding.bind(view, bindingComponent);
            case R.layout.fragment_image:
                return cn.zendera.friends.databinding.FragmentImageBinding.bind(view, bindingComponent);
            case R.layout.fragment_image_mood:
                return cn.zendera.friends.databinding.FragmentImageMoodBinding.bind(view, bindingComponent);
            case R.layout.fragment_mine:
                return cn.zendera.friends.databinding.FragmentMineBinding.bind(view, bindingComponent);
            case R.layout.fragment_phone_login:
                return cn.zendera.friends.databinding.FragmentPhoneLoginBinding.bind(view, bindingComponent);
            // The class name repeats the resource name's spelling exactly, so a renamed layout
            // must be renamed here, in the binding class and in the tag case together.
            case R.layout.fragment_quick_reiste:
                return cn.zendera.friends.databinding.FragmentQuickReisteBinding.bind(view, bindingComponent);
            case R.layout.fragment_retrieve_pwd:
                return cn.zendera.friends.databinding.FragmentRetrievePwdBinding.bind(view, bindingComponent);
            case R.layout.fragment_share_text:
                return cn.zendera.friends.databinding.FragmentShareTextBinding.bind(view, bindingComponent);
            case R.layout.fragment_text:
                return cn.zendera.friends.databinding.FragmentTextBinding.bind(view, bindingComponent);
            case R.layout.fragment_text_mood:
                return cn.zendera.friends.databinding.FragmentTextMoodBinding.bind(view, bindingComponent);
            // layout_toolbar is the last case, but case order carries no meaning because every
            // label is a distinct layout id.
            case R.layout.layout_toolbar:
                return cn.zendera.friends.databinding.LayoutToolbarBinding.bind(view, bindingComponent);
        }
        // Any id with no case lands here, so a layout without a binding class gets null rather
        // than an exception, and the caller must be ready for null.
        return null;
    }

    /**
     * Layouts with several roots (a merge root) would be bound here; the app has none.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Whatever the views and id, the result is null. A layout with several roots that gains a
        // binding class must be added here, because the single-view overload above will never be
        // called for it.
        return null;
    }

    /**
     * The layout id for a root tag "layout/NAME_0"; 0 for any other tag.
     */
    int getLayoutId(String tag) {
        // The guard must stay before the switch, because a switch on a null String throws
        // NullPointerException; views whose tag is not a layout tag then fall through to 0.
        if (tag == null) {
            // A missing tag is treated like an unknown one, so callers only need to check for 0.
            return 0;
        }
        // String cases match with equals, so the match is exact and case-sensitive. For example,
        // "layout/activity_home_0" gives R.layout.activity_home, while "layout/activity_home_1" or
        // "Layout/activity_home_0" reaches the final return 0.
        switch (tag) {
            case "layout/activity_about_us_0":
                return R.layout.activity_about_us;
            case "layout/activity_black_list_0":
                return R.layout.activity_black_list;
            case "layout/activity_create_atlas_0":
                return R.layout.activity_create_atlas;
            case "layout/activity_fans_0":
                return R.layout.activity_fans;
            case "layout/activity_feed_back_0":
                return R.layout.activity_feed_back;
            case "layout/activity_focus_0":
                return R.layout.activity_focus;
            case "layout/activity_guide_0":
                return R.layout.activity_guide;
            // Each case here pairs with the getDataBinder case for the same layout, which lets a
            // tag found on a root view lead straight to its binding.
            case "layout/activity_home_0":
                return R.layout.activity_home;
            case "layout/activity_image_0":
                return R.layout.activity_image;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_my_collection_0":
                return R.layout.activity_my_collection;
            case "layout/activity_my_works_0":
                return R.layout.activity_my_works;
            case "layout/activity_others_collection_0":
                return R.layout.activity_others_collection;
            case "layout/activity_others_collection_details_0":
                return R.layout.activity_others_collection_details;
            case "layout/activity_others_home_0":
                return R.layout.activity_others_home;
            case "layout/activity_publish_0":
                return R.layout.activity_publish;
            case "layout/activity_search_0":
                return R.layout.activity_search;
            case "layout/activity_selected_0":
                return R.layout.activity_selected;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/activity_share_detail_0":
                return R.layout.activity_share_detail;
            case "layout/activity_start_0":
                return R.layout.activity_start;
            case "layout/activity_video_0":
                return R.layout.activity_video;
            case "layout/adapter_all_collection_0":
                return R.layout.adapter_all_collection;
            case "layout/adapter_atlas_0":
                return R.layout.adapter_atlas;
            case "layout/adapter_black_list_0":
                return R.layout.adapter_black_list;
            case "layout/adapter_category_0":
                return R.layout.adapter_category;
            case "layout/adapter_collection_0":
                return R.layout.adapter_collection;
            case "layout/adapter_fans_0":
                return R.layout.adapter_fans;
            case "layout/adapter_friends_0":
                return R.layout.adapter_friends;
            // The tag is "layout/" plus the resource name plus "_0", so adapter_h is matched by
            // "layout/adapter_h_0" and nothing shorter.
            case "layout/adapter_h_0":
                return R.layout.adapter_h;
            case "layout/adapter_image_0":
                return R.layout.adapter_image;
            case "layout/adapter_like_0":
                return R.layout.adapter_like;
            case "layout/adapter_move_to_atlas_list_0":
                return R.layout.adapter_move_to_atlas_list;
            case "layout/adapter_my_works_0":
                return R.layout.adapter_my_works;
            case "layout/adapter_normal_0":
                return R.layout.adapter_normal;
            case "layout/adapter_others_collection_0":
                return R.layout.adapter_others_collection;
            case "layout/adapter_others_collection_details_0":
                return R.layout.adapter_others_collection_details;
            case "layout/adapter_others_works_0":
                return R.layout.adapter_others_works;
            case "layout/adapter_pup_list_0":
                return R.layout.adapter_pup_list;
            case "layout/adapter_select_0":
                return R.layout.adapter_select;
            case "layout/adapter_selected_0":
                return R.layout.adapter_selected;
            case "layout/adapter_share_text_0":
                return R.layout.adapter_share_text;
            case "layout/adapter_text_0":
                return R.layout.adapter_text;
            case "layout/adapter_v_0":
                return R.layout.adapter_v;
            // Fragment layouts carry tags in the same "layout/NAME_0" form as the rest, so one
            // switch covers every kind of layout.
            case "layout/fragment_all_collection_0":
                return R.layout.fragment_all_collection;
            case "layout/fragment_atlas_0":
                return R.layout.fragment_atlas;
            case "layout/fragment_collection_0":
                return R.layout.fragment_collection;
            case "layout/fragment_image_0":
                return R.layout.fragment_image;
            case "layout/fragment_image_mood_0":
                return R.layout.fragment_image_mood;
            case "layout/fragment_mine_0":
                return R.layout.fragment_mine;
            case "layout/fragment_phone_login_0":
                return R.layout.fragment_phone_login;
            // The tag text must spell the layout name exactly as the resource does, or the tag
            // falls through to 0 and the view gets no binding.
            case "layout/fragment_quick_reiste_0":
                return R.layout.fragment_quick_reiste;
            case "layout/fragment_retrieve_pwd_0":
                return R.layout.fragment_retrieve_pwd;
            case "layout/fragment_share_text_0":
                return R.layout.fragment_share_text;
            case "layout/fragment_text_0":
                return R.layout.fragment_text;
            case "layout/fragment_text_mood_0":
                return R.layout.fragment_text_mood;
            // layout_toolbar is the last tag case; like the binder switch, the order of labels
            // does not affect the result.
            case "layout/layout_toolbar_0":
                return R.layout.layout_toolbar;
        }
        // Valid resource ids are never 0, so 0 works as the "no layout" answer for any string
        // outside this list.
        return 0;
    }

    /**
     * Returns the name stored at BR_NAMES[id], so a variable id maps back to the text under which
     * it was declared.
     */
    String convertBrIdToString(int id) {
        // Both bounds are checked, so any id outside the table returns null instead of throwing
        // ArrayIndexOutOfBoundsException. For example, -1 gives null, and 6 gives null because the
        // array holds six names at indices 0 through 5.
        if (id < 0 || id >= BR_NAMES.length) {
            // Callers get null for any id that has no name, the same way getDataBinder answers for
            // an unknown layout.
            return null;
        }
        // The array order must follow the BR numbering, because the id itself is the index. For
        // example, BR.user is 4 and BR_NAMES[4] is "user", and BR._all is 0 and gives "_all".
        // Adding a variable to BR means appending its name at the matching index.
        return BR_NAMES[id];
    }
}
