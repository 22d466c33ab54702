/*
 * Feeds an ExpandableListView with month plan rows. Each HWorkPlan3JjlDetail2Model is a group, and
 * the items of its getZson() list are its children; both use the same list item layout. The host
 * activity calls appendList to add rows and set the myself flag, and calls clear to empty them;
 * the list view then calls the count, item and view methods. Group rows get click handlers that
 * open HWorkPlanWebActivity with a URL and title chosen from the row's state and xh, the myself
 * flag, and the ygbm and ygxm given to the constructor. getChildView sets no click handlers.
 */
package com.erp.hongyar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.activity.HWorkPlanActivity;
import com.erp.hongyar.activity.HWorkPlanWebActivity;
import com.erp.hongyar.model.HWorkPlan3JjlDetail2Model;
import com.erp.hongyar.model.HWorkPlan3JjlSonModel;

import java.util.ArrayList;
import java.util.List;

public class HWorkPlan3JjlMonth2Adapter extends BaseExpandableListAdapter {


	/**
	 * Assigned in getGroupView. getChildView inflates with it without fetching it, so it relies on
	 * getGroupView having run at least once.
	 */
	private LayoutInflater mInflater = null;
	/**
	 * Group rows in display order; group positions index straight into this list.
	 */
	private List<HWorkPlan3JjlDetail2Model> lists = new ArrayList<HWorkPlan3JjlDetail2Model>();
	/**
	 * Used both to inflate rows and to start HWorkPlanWebActivity from the click handlers.
	 */
	private HWorkPlanActivity context;

	/**
	 * Passed unchanged into the details URL built by the group click handlers.
	 */
	private String ygxm,ygbm;
	/**
	 * Set by appendList. It decides whether group rows can show workplan_week_img and which owner
	 * value the check URL carries: 1 when true, 0 when false.
	 */
	private boolean myself;

	public HWorkPlan3JjlMonth2Adapter(HWorkPlanActivity homeThis,String ygxm,String ygbm) {
		super();
		this.context=homeThis;
		this.ygxm=ygxm;
		this.ygbm=ygbm;
	}

	/**
	 * Appends list only when it is non-null, non-empty and not already wholly contained in lists,
	 * compared by equals. For example, with lists [a, b], appending [a] is skipped, but [a, c]
	 * adds both and gives [a, b, a, c]. myself is set on every call, even a skipped one, and
	 * notifyDataSetChanged always runs, so visible rows rebind with the new flag.
	 */
	public void appendList(List<HWorkPlan3JjlDetail2Model> list,boolean myself) {
		if(list!=null&&!lists.containsAll(list)&&list.size()>0)
			lists.addAll(list);
			this.myself=myself;
		notifyDataSetChanged();
	}

	/**
	 * Notifies only when something was removed, so clearing an empty adapter triggers no redraw.
	 */
	public void clear() {

		if (lists != null&&lists.size()>0) {
			lists.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return lists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Calls size() on getZson(), so each group model needs a non-null list, which may be empty
		// for a childless group.
		return lists.get(groupPosition).getZson().size();
	}

	/**
	 * Returns the group's child list rather than the group model itself.
	 */
	@Override
	public List<HWorkPlan3JjlSonModel> getGroup(int groupPosition) {
		return lists.get(groupPosition).getZson();
	}

	@Override
	public HWorkPlan3JjlSonModel getChild(int groupPosition, int childPosition) {
		return lists.get(groupPosition).getZson().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are bare positions, and child ids repeat across groups (each group's first child is 0),
	 * so stable ids are reported as unavailable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		// Fetches the inflater on every call and keeps it in mInflater, which getChildView reuses.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		// 获取list_item布局文件的视图
		if (view == null) {
			// Inflation happens only when the list view has no view to recycle; the holder then
			// caches the widget lookups.
			view = mInflater.inflate(R.layout.hworkplanmonth3jjl_list_item, null);
			holder = new ViewHolder();
			// 获取控件对象
			holder.workplan_week_mbz = view
					.findViewById(R.id.workplan_week_mbz);
			holder.workplan_week_state = view
					.findViewById(R.id.workplan_week_state);
			holder.workplan_week_gkmb = view
					.findViewById(R.id.workplan_week_gkmb);
			holder.workplan_week_dt = view
					.findViewById(R.id.workplan_week_dt);
			holder.workplan_week_img = view
					.findViewById(R.id.workplan_week_img);
			holder.sliding_left_imag = view
					.findViewById(R.id.sliding_left_imag);
			view.setTag(holder);

		} else {
			// A recycled view already carries its holder in the tag, so the findViewById calls are
			// skipped.
			holder = (ViewHolder) view.getTag();
		}

		String zblx=lists.get(groupPosition).getZblx();
		// The image shows only for the user's own plans whose zblx is "6"; for example, myself
		// true with zblx "5" hides it. zblx must be non-null, since equals is called on it.
		if(myself&&zblx.equals("6")){
			holder.workplan_week_img.setVisibility(View.VISIBLE);
		}else {
			holder.workplan_week_img.setVisibility(View.GONE);
		}



		// Group rows hide the left marker that getChildView shows, which sets children apart from
		// their group.
		holder.sliding_left_imag.setVisibility(View.GONE);
		// Handlers are rebuilt on every bind and capture groupPosition, but they read lists only
		// when clicked. state is trimmed and parsed as an int, which throws NumberFormatException
		// if it is not numeric. A value of 2 or more, such as " 3 ", opens the check page with
		// owner taken from myself; 0 or 1 opens the details page built from ygbm, ygxm and xh.
		holder.workplan_week_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(Integer.parseInt(lists.get(groupPosition).getState().trim())>=2){
					String url =myself? "http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=1":"http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=0";
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划点检");
					context.startActivity(intent);
				}else {
					String url ="http://erp.example/hyamd/message/list.html?ygbm="+ygbm+"&ygxm="+ygxm+"&xh="+lists.get(groupPosition).getXh();
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划详情");
					context.startActivity(intent);

				}
			}
		});

		// Same navigation as the state cell, so tapping any of these text cells leads to the same
		// page.
		holder.workplan_week_dt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Integer.parseInt(lists.get(groupPosition).getState().trim())>=2){
					String url =myself? "http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=1":"http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=0";
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划点检");
					context.startActivity(intent);
				}else {
					String url ="http://erp.example/hyamd/message/list.html?ygbm="+ygbm+"&ygxm="+ygxm+"&xh="+lists.get(groupPosition).getXh();
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划详情");
					context.startActivity(intent);

				}

			}
		});

		holder.workplan_week_mbz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Integer.parseInt(lists.get(groupPosition).getState().trim())>=2){
					String url =myself? "http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=1":"http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=0";
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划点检");
					context.startActivity(intent);
				}else {
					String url ="http://erp.example/hyamd/message/list.html?ygbm="+ygbm+"&ygxm="+ygxm+"&xh="+lists.get(groupPosition).getXh();
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划详情");
					context.startActivity(intent);

				}
			}
		});


		holder.workplan_week_gkmb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Integer.parseInt(lists.get(groupPosition).getState().trim())>=2){
					String url =myself? "http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=1":"http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=0";
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划点检");
					context.startActivity(intent);
				}else {
					String url ="http://erp.example/hyamd/message/list.html?ygbm="+ygbm+"&ygxm="+ygxm+"&xh="+lists.get(groupPosition).getXh();
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划详情");
					context.startActivity(intent);

				}
			}
		});

		// Matches the other handlers for state 2 or more. Below 2 it adds sonPlan=1 to the details
		// URL and passes its own title.
		holder.workplan_week_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Integer.parseInt(lists.get(groupPosition).getState().trim())>=2){
					String url =myself? "http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=1":"http://erp.example/hyamd/message/list_dj.html?xh="+lists.get(groupPosition).getXh()+"&owner=0";
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "月计划点检");
					context.startActivity(intent);
				}else {
					String url ="http://erp.example/hyamd/message/list.html?ygbm="+ygbm+"&ygxm="+ygxm+"&xh="+lists.get(groupPosition).getXh()+"&sonPlan=1";
					Intent intent=new Intent(context, HWorkPlanWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "行动方案-新增");
					context.startActivity(intent);

				}
			}
		});


		String n_state = lists.get(groupPosition).getN_state();

		// Only a state of exactly "0" turns the text red. " 0" with spaces stays black, because
		// this check does not trim the way the click handlers do.
		if(lists.get(groupPosition).getState().equals("0")){
			holder.workplan_week_mbz.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			holder.workplan_week_mbz.setTextColor(context.getResources().getColor(R.color.black));
		}
		// 将数据显示到控件
		holder.workplan_week_mbz.setText(lists.get(groupPosition).getZbms()
				.toString());
		holder.workplan_week_state.setText(n_state);
		holder.workplan_week_gkmb.setText(lists.get(groupPosition).getHlzb());
		holder.workplan_week_dt.setText(lists.get(groupPosition).getYjwc());
		return view;
	}

	/**
	 * Children reuse the group layout, so the holder setup mirrors getGroupView, and inflation
	 * depends on mInflater already having been set there.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// 获取list_item布局文件的视图
		if (view == null) {
			view = mInflater.inflate(R.layout.hworkplanmonth3jjl_list_item, null);
			holder = new ViewHolder();
			// 获取控件对象
			holder.workplan_week_mbz = view
					.findViewById(R.id.workplan_week_mbz);
			holder.workplan_week_state = view
					.findViewById(R.id.workplan_week_state);
			holder.workplan_week_gkmb = view
					.findViewById(R.id.workplan_week_gkmb);
			holder.workplan_week_dt = view
					.findViewById(R.id.workplan_week_dt);
			holder.workplan_week_img = view
					.findViewById(R.id.workplan_week_img);
			holder.sliding_left_imag = view
					.findViewById(R.id.sliding_left_imag);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 在ImageView控件设置图片
		holder.sliding_left_imag.setVisibility(View.VISIBLE);
		// Besides the left marker shown above, children get user_img_right as their image; the
		// image's visibility is not touched here, so it keeps whatever the inflated or reused view
		// had.
		holder.workplan_week_img.setImageResource(R.drawable.user_img_right);

		final String n_state = lists.get(groupPosition).getZson().get(childPosition).getN_state();
		if(lists.get(groupPosition).getZson().get(childPosition).getState().equals("0")){
			holder.workplan_week_mbz.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			holder.workplan_week_mbz.setTextColor(context.getResources().getColor(R.color.black));
		}
		// 将数据显示到控件
		holder.workplan_week_state.setText(n_state);
		holder.workplan_week_mbz.setText(lists.get(groupPosition).getZson()
				.get(childPosition) .getZbms());
		// Numbers children from 1: childPosition 0 with hlzb "X" shows "1.X".
		holder.workplan_week_gkmb.setText((childPosition + 1) + "."
				+ lists.get(groupPosition).getZson().get(childPosition).getHlzb());
		holder.workplan_week_dt.setText(lists.get(groupPosition).getZson()
				.get(childPosition).getYjwc());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports itself selectable, so child clicks reach the list view's own child
		// click listener.
		return true;
	}

	/**
	 * Caches a row's widgets; the same holder type serves both group and child rows.
	 */
	class ViewHolder {
		TextView workplan_week_mbz;
		TextView workplan_week_state;
		TextView workplan_week_gkmb;
		TextView workplan_week_dt;
		ImageView workplan_week_img;
		ImageView sliding_left_imag;
	}
}
