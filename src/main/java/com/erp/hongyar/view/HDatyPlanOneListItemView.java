/*
 * Renders one day-plan entry in a list and routes its taps back to the hosting HDayPlanActivity.
 * build inflates the layout once and wires the click listeners; setItemView_one must then be
 * called to bind an HDayPlanModel. That call fills the time, author, like and customer fields,
 * fills the picture grid and rebuilds the comment rows. Most actions (map, camera, like, comment,
 * info, plan delete) hand the model to activity methods. Comment deletion is posted from here to a
 * remote API, and on success the activity reloads its list. The activity's ygbm value is compared
 * with creator and commenter ids to decide which actions a user may take.
 */
package com.erp.hongyar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.activity.HDayPlanActivity;
import com.erp.hongyar.activity.HDayPlanMapActivity;
import com.erp.hongyar.activity.HPictureActivity;
import com.erp.hongyar.adapter.HGridPicAdapter;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HDatyPlanOneListItemView extends LinearLayout {
	
	protected  TextView title;
	protected  TextView zan;
	protected  LinearLayout layout_one;
	protected  TextView day;
	protected  TextView time;
	protected  TextView fromname;
	
	protected  LinearLayout linear_one;
	protected  LinearLayout linear_pinlun;
	protected  TextView custom;
	protected  TextView locinfo;
	protected  LinearLayout linear_info;
	protected  TextView loctime;
	protected  TextView infor;
	
	protected  LinearLayout linear_cama;
	protected  LinearLayout linear_zan;
	protected  TextView txt_good;
	protected  TextView tel;
	protected  ImageView loc;
	protected  ImageView img_loc;
	protected  LinearLayout linear_dele;
	
	protected  View view1;
	protected MyDefineGridView dayplan_noScrollgridview;
	protected HGridPicAdapter hGridPicAdapter;
	
	protected RelativeLayout rela_one;
	protected TextView txt_lxr;
	protected boolean updown=true;
	/**
	 * Shared by every instance because it is static; each setItemView_one call overwrites it with
	 * the binding activity's display metrics.
	 */
	protected static DisplayMetrics display; 
	
	protected HDayPlanModel model;
	protected HDayPlanActivity dayplanActivity;
	protected Context context;
	
	public HDatyPlanOneListItemView(Context context) {
		super(context);
		this.context = context;
		
	}
	/**
	 * Creates the view in code and runs onFinishInflate by hand, so the layout is inflated and the
	 * fields and listeners are ready before any binding call.
	 */
	public static HDatyPlanOneListItemView build(Context context) {
		HDatyPlanOneListItemView instance = new HDatyPlanOneListItemView(context);
		instance.onFinishInflate();
		return instance;
	}
	/**
	 * Guards against inflating the layout twice, since onFinishInflate can be reached both from
	 * build and from the framework when the view comes from XML.
	 */
	private boolean alreadyInflated_ = false;
	@Override
	public void onFinishInflate() {
		if(!alreadyInflated_) {
			alreadyInflated_ = true;
			// inflate attaches the layout to this view, so the returned root is this view and
			// every lookup in onViewChanged searches its children.
			onViewChanged(inflate(getContext(), R.layout.hdayplan_list_one, this));
		}
		super.onFinishInflate();
	}
	/**
	 * Caches the child views and attaches listeners; each listener is added only when its view
	 * exists in the layout, so a layout missing an id just loses that action.
	 */
	public void onViewChanged(View view){
		this.view1=view.findViewById(R.id.view1);
		this.title=view.findViewById(R.id.title);
		this.zan=view.findViewById(R.id.zan);
		this.dayplan_noScrollgridview=view.findViewById(R.id.dayplan_noScrollgridview);
		this.img_loc=view.findViewById(R.id.img_loc);
		this.txt_good=view.findViewById(R.id.txt_good);
		this.infor=view.findViewById(R.id.infor);
		this.loctime=view.findViewById(R.id.loctime);
		this.linear_info=view.findViewById(R.id.linear_info);
		this.time=view.findViewById(R.id.time);
		this.tel=view.findViewById(R.id.tel);
		this.linear_dele=view.findViewById(R.id.linear_dele);
		this.linear_zan=view.findViewById(R.id.linear_zan);
		this.linear_cama=view.findViewById(R.id.linear_cama);
		this.layout_one=view.findViewById(R.id.layout_one);
		this.day=view.findViewById(R.id.day);
		this.txt_lxr=view.findViewById(R.id.txt_lxr);
		this.fromname=view.findViewById(R.id.fromname);
		this.linear_pinlun=view.findViewById(R.id.linear_pinlun);
		this.custom=view.findViewById(R.id.custom);
		this.loc=view.findViewById(R.id.loc);
		this.locinfo=view.findViewById(R.id.locinfo);
		this.rela_one=view.findViewById(R.id.rela_one);
		this.linear_one=view.findViewById(R.id.linear_one);
		
		
		if (img_loc!=null){
			img_loc.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					img_loc();
				}
			});
		}
		if (loc!=null){
			loc.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loc();
				}
			});
		}
		if(tel!=null){
			tel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tel();
				}
			});
		}
		
		if(linear_pinlun!=null){
			linear_pinlun.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linear_pinlun();
				}
			}); 
		}
		

		if(linear_info!=null){
			linear_info.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linear_info();
				}
			});
		}
		
		
		if(linear_cama!=null){
			linear_cama.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linear_cama();
				}
			});
		}
		

		if(linear_dele!=null){
			linear_dele.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linear_dele();
				}
			});
		}
		
		if(linear_zan!=null){
			linear_zan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linear_zan();
				}
			});
		}
		
		if(dayplan_noScrollgridview!=null){
			dayplan_noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// The tapped position is passed on to the picture viewer as the image to start
					// from.
					GridViewItemClick(position); 
				}
			});
		}
	}
	/**
	 * Model内容配置
	 * @param model
	 * @param context
	 */
	public void setItemView_one(HDayPlanModel model,HDayPlanActivity context,final int type){
		// The model and activity are stored first because setFromName, paintGridView and every
		// click handler read these fields.
		this.model=model;
		this.dayplanActivity=context;
		display = context.getResources().getDisplayMetrics();
		  // An all-day plan shows only the all-day label; otherwise the hour before the first
		  // colon picks the morning or afternoon label. For example, a log time of 14:30 gives
		  // hour 14, which is not below 12, so the afternoon label is shown and the time field
		  // gets 14:30.
		  if(model.getAllday().equals("1")){
			 this.day.setText("全天");
		 }else{
			String time=model.getLogtime();
			String[] split = time.split(":");
			if(split.length>0){
				if(Long.parseLong(split[0])<12){
					this.day.setText("上午");
				}else{
					this.day.setText("下午");
				}
				this.time.setText(model.getLogtime());
			}
		}
		  setFromName(fromname);
		  // A like value of 1 means the current user already liked the plan, so the button offers
		  // to cancel instead of to like.
		  if(model.getLike()==1){
			  txt_good.setText("取消");
		  }else{
			  txt_good.setText("点赞");
		  }
		  zan.setText(model.getLiked());
		  title.setText(model.getTitle());
		  custom.setText(model.getKhmc());
		  txt_lxr.setText(model.getKh_lxr());
		  tel.setText(model.getKh_lxdh());
		  locinfo.setText(model.getSignin());
		  String cnt=model.getContent();
		  loctime.setText(model.getSignin_time());
		  // Empty content hides the text view so it takes no space in the row.
		  if(cnt.isEmpty()||cnt==""){
			  infor.setVisibility(View.GONE);
		  }else{
			  infor.setVisibility(View.VISIBLE);
			  infor.setText(model.getContent());
		  }
		  paintGridView(dayplan_noScrollgridview);
		  // The comment rows always go into linear_one, whose children paintComment clears first,
		  // so a rebound view does not keep the previous model's comments.
		  paintComment(model, linear_one,type);  
	}

	
	/**
	 * Groups the views of one comment row; a new holder is made for each row and each click, and
	 * it is not stored as a view tag.
	 */
	class ViewHolder{  
        public TextView txt_name;  
        public TextView txt;  
        public TextView txt_rid;  
        public TextView txt_operatorid; 
        public TextView txt_sendername;
        public TextView txt_hf;
        public LinearLayout linear;
    }  
	/**
	 * 评论内容，动态加载
	 */
	private void paintComment(final HDayPlanModel model, LinearLayout commentLayout , int type){
		
		// Clearing before adding makes each bind rebuild the rows from scratch; an empty remark
		// list hides the whole comment area instead.
		linear_one.removeAllViews(); 
		 if(model.getRemarkList().size()>0){
			commentLayout.setVisibility(View.VISIBLE); 
			 for (int i=0;i<model.getRemarkList().size();i++)  
		      {  
				  // Each comment is inflated from its own layout with no parent, then appended to
				  // commentLayout at the end of the loop body.
				  View commentItem = LayoutInflater.from(context).inflate(R.layout.dayplan_comment_item_list,null);   
		        ViewHolder holder=new ViewHolder();  
		        holder.txt_name=commentItem.findViewById(R.id.txt_name);
		        holder.txt=commentItem.findViewById(R.id.txt);
		        holder.linear=commentItem.findViewById(R.id.linear);
		        holder.txt_rid=commentItem.findViewById(R.id.txt_rid);  
		        holder.txt_operatorid=commentItem.findViewById(R.id.txt_operatorid);
		        holder.txt_sendername=commentItem.findViewById(R.id.txt_sendername);
		        holder.txt_hf=commentItem.findViewById(R.id.txt_hf);
		        
		        
		        // The type passed by the caller picks the colour of the commenter and recipient
		        // names: 1 or 4 blue, 2 or 5 yellow, 3 or 6 red, 7 lime. Any other value keeps the
		        // layout's colours.
		        switch(type){
		          	case 1:
		          	case 4:
		          		holder.txt_name.setTextColor(context.getResources().getColor(R.color.dayplan_blue));
		          		holder.txt_sendername.setTextColor(context.getResources().getColor(R.color.dayplan_blue));
		          		break;
		          	case 2:
		          	case 5:
		          		holder.txt_name.setTextColor(context.getResources().getColor(R.color.dayplan_yellow));
		          		holder.txt_sendername.setTextColor(context.getResources().getColor(R.color.dayplan_yellow));
		          		break;
		          	case 3:
		          	case 6:
		          		holder.txt_name.setTextColor(context.getResources().getColor(R.color.dayplan_red));
		          		holder.txt_sendername.setTextColor(context.getResources().getColor(R.color.dayplan_red));
		          		break;
		          		case 7:
		          			holder.txt_name.setTextColor(context.getResources().getColor(R.color.lime));
		          			holder.txt_sendername.setTextColor(context.getResources().getColor(R.color.lime));
			          	default:
			          		break;
		        }
		        
		        // A non-blank recipient id marks a reply, so the reply marker and recipient name
		        // are shown and the colon goes after the recipient. Otherwise the colon follows
		        // the commenter's name and the reply views are hidden.
		        if(model.getRemarkList().get(i).getSendeeid().trim().length()>0){
		        	holder.txt_sendername.setVisibility(View.VISIBLE);
		        	holder.txt_hf.setVisibility(View.VISIBLE);
		          	holder.txt_sendername.setText(model.getRemarkList().get(i).getSendeename()+"：");
			        holder.txt_name.setText(model.getRemarkList().get(i).getOperatorname());
		          	
		        }else{
		        	holder.txt_sendername.setVisibility(View.GONE);
		        	holder.txt_hf.setVisibility(View.GONE);
		        	holder.txt_name.setText(model.getRemarkList().get(i).getOperatorname()+"：");
		        }
		        holder.txt.setText(model.getRemarkList().get(i).getRemark()); 
		        // The rid and operator id are written into the row's text views so the handlers
		        // below can read them back from the pressed view rather than from the loop index.
		        holder.txt_rid.setText(model.getRemarkList().get(i).getRid());
		        holder.txt_operatorid.setText(model.getRemarkList().get(i).getOperatorid());
		        
		        holder.linear.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						 ViewHolder holder=new ViewHolder();  
						 holder.txt_rid=v.findViewById(R.id.txt_rid);
						 holder.txt_operatorid=v.findViewById(R.id.txt_operatorid);
						
						// Only the author of a comment, matched by operator id against the
						// activity's ygbm, gets the delete confirmation. Returning false reports
						// the long press as not consumed.
						if(holder.txt_operatorid.getText().toString().equals(dayplanActivity.ygbm)){
							DeleteComment(holder.txt_rid.getText().toString(),v);
						}
						return false;
					}
				});
		        
		        holder.linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ViewHolder holder=new ViewHolder(); 
						holder.txt_name=v.findViewById(R.id.txt_name);
						holder.txt_operatorid=v.findViewById(R.id.txt_operatorid);
						// Tapping someone else's comment starts a reply to that commenter, using
						// the name and id shown in the row; tapping one's own comment does
						// nothing.
						if(!holder.txt_operatorid.getText().toString().equals(dayplanActivity.ygbm)){
							 dayplanActivity.sendComment(holder.txt_operatorid.getText().toString(),holder.txt_name.getText().toString(),model); 
						}
					}
				});
		        commentLayout.addView(commentItem);  
		       }  
		 }else{
			 commentLayout.setVisibility(View.GONE);
		 }
	}
	private void DeleteComment(final String rid ,View view) {
		showDialog(rid,view);
	}
	/**
	 * Asks for confirmation first; only the positive button sends the delete request, while the
	 * negative button or a cancel just closes the dialog.
	 */
	private void showDialog(final String rid,final View v){
    	
	    //构造AlertDialog.Builder对象
	    AlertDialog.Builder builder = new AlertDialog.Builder(
	    		dayplanActivity);
	    builder.setMessage("确认删除此评论？");
	    builder.setTitle("提示");
	    builder.setCancelable(true); //设置是否让对话框自动消失 默认true
	    builder.setPositiveButton(dayplanActivity.getResources().getString(R.string.date_confirmBt), new android.content.DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int id) {
	    	  DeleteInfo(rid,v);
	      }
	    });
	    builder.setNegativeButton(dayplanActivity.getResources().getString(R.string.date_cancelBt), new android.content.DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int id) {
	    	  dialog.dismiss();
	      }
	    });
	    builder.create().show();
		
	}

	/**
	 * 删除评论
	 */
	public void DeleteInfo(String rid,final View view){
		// The request carries a single form field, content, holding the JSON that HttpTools builds
		// from the comment rid and a service code.
		FormBody.Builder builder = new FormBody.Builder();
		Map<String, Object>  paramMap=new HashMap<String, Object>();
		paramMap.put("rid", rid);
		String reqJson = HttpTools.getRequestJson(paramMap, "SGE00033", "Android");
		Log.i("ReqJson", reqJson);
		builder.add("content", reqJson);
		 	FormBody formBody = builder.build();
			Request  request = new Request.Builder() 
				.url("http://203.0.113.10:9106/app/api") 
				.post(formBody) 
				.build(); 
			// The call is queued asynchronously, so this method returns before the server answers,
			// and the callbacks run on an OkHttp worker thread.
			final OkHttpClient client =new OkHttpClient();
			//异步调用方法
			client.newCall(request).enqueue(new Callback() {
				
				@Override
				public void onFailure(Call call, IOException e) {
					// A network failure is only logged, and the comment list stays as it was.
					Log.i("login failed", StringUtils.isEmpty(e.getMessage())?"":e.getMessage());		
				}
				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					try {
						//创建JSonObject对象
						JSONObject json= new JSONObject(response.body().string());
						//得到header的内容
						String header = json.getString("header");
						JSONObject headerJson= new JSONObject(header);
						 int succflag = headerJson.getInt("succflag");
							// Only a header succflag of 1 counts as success: it flags the activity
							// to refresh and reloads the list, so the deleted comment disappears
							// after the reload. Any other flag leaves the list as it is, and a
							// body that is not the expected JSON only logs the parse error.
							if (succflag == 1){
								dayplanActivity.isRefresh=true;
								 dayplanActivity.loadNewList("http://203.0.113.10:9106/app/api");
							}
						} catch (JSONException e) {
							Log.i("login failed", e.getMessage());
						}
				}
			});
	}

	/**
	 * The name view is shown only when the plan has a non-blank operator id. When browsing one's
	 * own plans and the current user created this plan, it shows the handled label; otherwise it
	 * shows the creator's name after the from prefix.
	 */
	protected void setFromName(TextView name){
		  if(model.getOperatorid()!=null && model.getOperatorid().trim().length()>0){
			  name.setVisibility(View.VISIBLE);
			  if(dayplanActivity.myself_plan &&model.getCreater().equals(dayplanActivity.ygbm)){
				  name.setText("已承办");
			  }else{
				  name.setText("来自"+model.getCreatername());
			  }
		  }else{
			  name.setVisibility(View.GONE);
		  }
	}
	/**
	 * 图片网格，动态加载
	 */
	protected void paintGridView(MyDefineGridView view){
		 // With images, a new adapter is built for the model's URL list and the model is stored as
		 // the grid's tag for GridViewItemClick; with none, the grid is hidden. The transparent
		 // selector removes the tap highlight on pictures.
		 if(model.getImagesurl().size()>0){
			  hGridPicAdapter=new HGridPicAdapter(model.getImagesurl(), context);
			  hGridPicAdapter.notifyDataSetChanged();
			  view.setVisibility(View.VISIBLE); 
			  view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			  view.setAdapter(hGridPicAdapter);
			  view.setTag(model);
		  }else{
				 view.setVisibility(View.GONE); 
			  }
	}
	
	/**
	 * 拜访足迹
	 */
	public void GridViewItemClick(int position ){
		// The model comes from the grid tag set in paintGridView, so the image list always matches
		// the most recent bind that had images.
		HDayPlanModel item=(HDayPlanModel)dayplan_noScrollgridview.getTag();
		 
			Intent intent = new Intent(dayplanActivity,HPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "拜访足迹");
			bundle.putInt("position", position);
			// The image list is cast to Serializable for the bundle, so the model must return a
			// list type that is serializable or the cast throws.
			bundle.putSerializable("HDayPlanImageUrlList", (Serializable) item.getImagesurl());
			intent.putExtras(bundle);
			dayplanActivity.notresume=true;
			dayplanActivity.startActivity(intent);
	}
	
	/**
	 * 设置布局显示
	 * @param updown
	 */
	public void setLayoutVisibleOne(boolean updown){
		
			 // The four layout-visibility methods differ only in the background drawable given to
			 // rela_one; each one also shows layout_one and view1.
			 rela_one.setBackgroundResource(R.drawable.layerlisttop);
			  layout_one.setVisibility(View.VISIBLE);
			 view1.setVisibility(View.VISIBLE);
	}
	public void setlayoutVisibleTwo5(boolean updown){
		 
			 rela_one.setBackgroundResource(R.drawable.layerlisttoptwo);
			  layout_one.setVisibility(View.VISIBLE);
			 view1.setVisibility(View.VISIBLE);
	}
	
	public void setlayoutVisibleTwo6(boolean updown){
		 
		 rela_one.setBackgroundResource(R.drawable.layerlisttopthree);
		  layout_one.setVisibility(View.VISIBLE);
		 view1.setVisibility(View.VISIBLE);
	}
	
	public void setlayoutVisibleFour(boolean updown){
		 
		 rela_one.setBackgroundResource(R.drawable.layerlisttopfour);
		  layout_one.setVisibility(View.VISIBLE);
		 view1.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 地图
	 */
	protected  void loc(){
		// The map opens only when browsing one's own plans; otherwise the tap has no effect.
		// img_loc goes through this method and shares the rule.
		if(dayplanActivity.myself_plan){
			Intent intent = new Intent(dayplanActivity,HDayPlanMapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("DayPlanModel", model);
			intent.putExtras(bundle);
			dayplanActivity.startActivity(intent);
		}
	}
	/**
	 * 删除
	 */
	protected  void linear_dele(){
		// Only the plan's creator can delete it; the request itself is made by the activity.
		if(model.getCreater().equals(dayplanActivity.ygbm)){
			dayplanActivity.DeleteInfo("http://203.0.113.10:9106/app/api", model);
		}
		
	}
	
	/**
	 * 打电话
	 */
	protected  void tel(){
		 // ACTION_DIAL opens the dialer with the number shown in the row rather than placing the
		 // call.
		 Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ tel.getText()));
		 dayplanActivity.startActivity(intent);
	}
	

	/**
	 * 拜访定位
	 */
	protected  void img_loc(){
		loc();
	}
	
	/**
	 * 拜访拍照
	 */
	protected  void linear_cama(){
		dayplanActivity.displayCamera(model); 
	}
	
	/**
	 * 拜访点赞
	 */
	protected  void linear_zan(){
		dayplanActivity.GoodInfo(model);
	}
	
	/**
	 * 拜访评论
	 */
	protected  void linear_pinlun(){
		dayplanActivity.sendComment(model); 
	}
	
	/**
	 * 拜访信息
	 */
	protected  void linear_info(){
		dayplanActivity.showinfo(model);
	}
}
