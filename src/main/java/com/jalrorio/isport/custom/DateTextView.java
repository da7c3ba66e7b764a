package com.jalrorio.isport.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A text showing a date "yyyy-MM-dd"; a tap opens a date picker (titled by setDialogTitle) that
 * starts at the shown date, and the picked date replaces the text.
 */
public class DateTextView extends TextView implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private String dialogTitle;

	public DateTextView(Context context) {
		this(context, null);
	}

	public DateTextView(Context context, AttributeSet attrs) {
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
			// no date shown yet: start at today
		}
		DatePickerDialog dialog = new DatePickerDialog(getContext(), this, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(dialogTitle);
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		setText(format.format(cal.getTime()));
	}
}
