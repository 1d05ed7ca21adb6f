/*
 * Builds the table that pairs layout tag names with the names of the adapter classes in this
 * package. It starts from whatever the superclass InflaterConvert supplies, then adds or
 * overwrites entries. Keys follow XML tag spelling: platform widgets appear by short name, such as
 * LinearLayout or ListView, and other widgets by full class name. Every value is a plain string,
 * so renaming or moving one of the adapter classes still compiles but leaves a stale entry here.
 */
package cn.zendera.friends.autolayout;

import com.yan.inflaterauto.AutoConvert;

import java.util.HashMap;

public class InfAutoInflaterConvert extends InflaterConvert implements AutoConvert {

    @Override public HashMap<String, String> getConvertMap() {
        // A new map is built on every call, so the parent's map object is only read and is never
        // changed by the puts below.
        HashMap<String, String> convertMap = new HashMap<>();// 转换集合
        HashMap<String, String> parentConvertMap = super.getConvertMap();// 父类转换集合
        // With a null parent map the result holds only the entries below. Because put replaces an
        // existing key, these entries win over any parent entry with the same name.
        if (parentConvertMap != null) {
            convertMap.putAll(parentConvertMap);
        }
        convertMap.put("android.support.design.widget.CoordinatorLayout", "cn.zendera.friends.autolayout.InfAutoCoordinatorLayout");
        convertMap.put("android.support.design.widget.AppBarLayout", "cn.zendera.friends.autolayout.InfAutoAppBarLayout");
        convertMap.put("com.fenvobex.refreshlayout.widget.LoadStatusLayout", "cn.zendera.friends.autolayout.InfAutoLoadStatusLayout");
        convertMap.put("android.support.design.widget.CollapsingToolbarLayout", "cn.zendera.friends.autolayout.InfAutoCollapsingToolbarLayout");
        // HashMap lookup is by exact string, so a tag written with the full name, such as
        // android.widget.RadioGroup, would not match this key.
        convertMap.put("RadioGroup", "cn.zendera.friends.autolayout.InfAutoRadioGroup");
        convertMap.put("android.support.v4.view.ViewPager", "cn.zendera.friends.autolayout.InfAutoViewPager");
        convertMap.put("in.srain.cube.views.ptr.PtrClassicFrameLayout", "cn.zendera.friends.autolayout.InfAutoPtrClassicFrameLayout");
        convertMap.put("android.support.design.widget.TabLayout", "cn.zendera.friends.autolayout.InfAutoTabLayout");
        convertMap.put("android.support.v7.widget.RecyclerView", "cn.zendera.friends.autolayout.InfAutoRecyclerView");
        convertMap.put("ListView", "cn.zendera.friends.autolayout.InfAutoListView");
        convertMap.put("ScrollView", "cn.zendera.friends.autolayout.InfAutoScrollView");
        convertMap.put("android.support.v7.widget.Toolbar", "cn.zendera.friends.autolayout.InfAutoToolbar");
        convertMap.put("cn.zendera.friends.widget.MyToolBar", "cn.zendera.friends.autolayout.InfAutoMyToolBar");
        convertMap.put("FrameLayout", "cn.zendera.friends.autolayout.InfAutoFrameLayout");
        convertMap.put("RelativeLayout", "cn.zendera.friends.autolayout.InfAutoRelativeLayout");
        convertMap.put("android.support.v4.widget.NestedScrollView", "cn.zendera.friends.autolayout.InfAutoNestedScrollView");
        convertMap.put("android.support.constraint.ConstraintLayout", "cn.zendera.friends.autolayout.InfAutoConstraintLayout");
        // The project's own AutoLayout is listed by its full name and paired with its public
        // subclass InfAutoAutoLayout.
        convertMap.put("cn.zendera.friends.autolayout.AutoLayout", "cn.zendera.friends.autolayout.InfAutoAutoLayout");
        convertMap.put("HorizontalScrollView", "cn.zendera.friends.autolayout.InfAutoHorizontalScrollView");
        convertMap.put("TableLayout", "cn.zendera.friends.autolayout.InfAutoTableLayout");
        convertMap.put("LinearLayout", "cn.zendera.friends.autolayout.InfAutoLinearLayout");
        convertMap.put("android.support.v4.widget.DrawerLayout","cn.zendera.friends.autolayout.InfAutoDrawerLayout");
        convertMap.put("com.flyco.tablayout.SlidingTabLayout","cn.zendera.friends.autolayout.InfAutoSlidingTabLayout");
        return convertMap;
    }
}
