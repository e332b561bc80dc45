package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for Google Play services' +1 button, which no registry here serves: a Button that
 * shows "+1" and, when clicked, hands its listener an ACTION_VIEW intent of the url that it was
 * initialized with.
 */
public class PlusOneButton extends Button implements View.OnClickListener {
	private String url;
	private OnPlusOneClickListener listener;

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
		setOnClickListener(this);
	}

	/**
	 * activityRequestCode is ignored here; Google Play services' button uses it when starting the
	 * +1 activity.
	 */
	public void initialize(String url, int activityRequestCode) {
		this.url = url;
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
