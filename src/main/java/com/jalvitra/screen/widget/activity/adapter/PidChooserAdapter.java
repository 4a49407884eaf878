/*
 * Row adapter that draws each pid description in a text row, with a background showing whether the
 * pid is supported.
 */
package com.jalvitra.screen.widget.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;

public class PidChooserAdapter extends DefaultAdapter {

	ElmModel model = ELMApplication.getModel();

	public PidChooserAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getView(int position, View convertView) {
		String textFromList = list.get(position);
		// The row text must be a description the model knows, since the pid found by it decides
		// the color.
		Pid pid = model.getPid(textFromList);
		// Reuses a recycled row; both branches below set the background, so no row keeps an old
		// color.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.string_row, null);
		TextView textView = (TextView) convertView;
		textView.setText(textFromList);
		if (pid.isSupported())
			textView.setBackgroundResource(R.color.supported_pid);
		else
			textView.setBackgroundResource(R.color.not_supported_pid);
		return convertView;
	}

}
