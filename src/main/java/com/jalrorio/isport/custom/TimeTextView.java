package com.jalrorio.isport.custom;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A text showing a time "HH:mm"; a tap opens a 24-hour time picker (titled by setDialogTitle)
 * that starts at the shown time, and the picked time replaces the text.
 */
public class TimeTextView extends TextView implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	private String dialogTitle;

	public TimeTextView(Context context) {
		this(context, null);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setDialogTitle(String title) {
		dialogTitle = title;
	}

	@Override
	public void onClick(View v) {
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(getText().toString()));
		} catch (ParseException e) {
			// no time shown yet: start at now
		}
		TimePickerDialog dialog = new TimePickerDialog(getContext(), this,
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
		dialog.setTitle(dialogTitle);
		dialog.show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		setText(String.format("%02d:%02d", hourOfDay, minute));
	}
}
