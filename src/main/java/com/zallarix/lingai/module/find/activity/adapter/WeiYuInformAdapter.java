package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.find.activity.WeiYuVoiceActivity;
import com.zallarix.lingai.module.find.model.WYPageimmsgModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.imageview.ScaleImageView;

public class WeiYuInformAdapter extends BaseListAdapter {

	/**
	 * Color matrices for the row background. Unread rows have 25 subtracted from R, G and B, which
	 * darkens them. Read rows use the identity matrix.
	 */
	public final float[] unreadMatrix=new float[]{
		    1,0,0,0,-25,
		    0,1,0,0,-25,
		    0,0,1,0,-25,
		    0,0,0,1,0
		    };
	public final float[] readMatrix=new float[]{
		    1,0,0,0,0,
		    0,1,0,0,0,
		    0,0,1,0,0,
		    0,0,0,1,0
		    };
	public WeiYuInformAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WYPageimmsgModel msgModel=(WYPageimmsgModel) items.get(position);
		InformViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new InformViewHolder();
			convertView=View.inflate(context, R.layout.weiyu_inform_item_view, null);
			viewHolder.initViews(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(InformViewHolder) convertView.getTag();
		}
		// Listeners read model, which bind sets. Both run on every getView call.
		viewHolder.bindListeners();
		viewHolder.bind(msgModel);
		return convertView;
	}
	
	class InformViewHolder implements View.OnClickListener {

		final WeiYuInformAdapter adapter = WeiYuInformAdapter.this;
		
		ScaleImageView headImage;
		TextView contentText,timeText;
		RelativeLayout contentLayout;
		
		WYPageimmsgModel model;
		
		void bindListeners(){
			headImage.setOnClickListener(this);
			contentLayout.setOnClickListener(this);
		}
		
		void initViews(View parent){
			headImage=(ScaleImageView) parent.findViewById(R.id.weiyu_inform_head_iv);
			contentText=(TextView) parent.findViewById(R.id.weiyu_inform_content_tv);
			timeText=(TextView) parent.findViewById(R.id.weiyu_inform_time_tv);
			contentLayout=(RelativeLayout) parent.findViewById(R.id.content_rl);
		}
		
		void bind(WYPageimmsgModel msg){

			LogHelper.info("消息中心guid",msg.guid+"");

			model=msg;
			contentText.setText(model.message);
			timeText.setText(model.sendtime);
			ImageUtils.displayImageWithPlaceholder(headImage, model.photoUrl,
					R.drawable.default_head_photo, R.drawable.default_head_photo);
			// Any rstatus other than 1 counts as unread.
			contentLayout.getBackground().setColorFilter(new ColorMatrixColorFilter(model.rstatus!=1?unreadMatrix:readMatrix));
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.weiyu_inform_head_iv:
				// Only these systype values open the sender's space from the avatar tap. Body taps open
				// the voice page for a wider set of types.
				if(model.systype==1005||model.systype==3001||model.systype==1003){
					FindTaskLauncher.loadProfile(model.forid,
							new InformUserCallback(this, (Activity) contentText.getContext()));
				}
				break;
			default:
				if(model.systype==1001||model.systype==1007||model.systype==1005
							||model.systype==3001||model.systype==1003){
					Intent intent=new Intent(context, WeiYuVoiceActivity.class);
					intent.putExtra("uid", LingAiApplication.getInstance2().getAccount().getWyid());
					context.startActivity(intent);
				}
			}

			// Runs after every tap whatever the branch. senduser must parse as an integer or this
			// throws.
			FindTaskLauncher.loadList(Integer.valueOf(model.senduser),
					-1,	new InformReadCallback(this, (Activity) contentText.getContext()));
		}
	}
}
