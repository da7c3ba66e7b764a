package com.jalrorio.isport.custom;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A text showing a date and time "yyyy-MM-dd HH:mm"; a tap opens a date picker and then a
 * 24-hour time picker (both titled by setDialogTitle), starting at the shown value; the picked
 * value replaces the text.
 */
public class DateTimeTextView extends TextView implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String dialogTitle;
	/** The value being picked: the date part is set first, then the time. */
	private final Calendar picked = Calendar.getInstance();

	public DateTimeTextView(Context context) {
		this(context, null);
	}

	public DateTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setDialogTitle(String title) {
		dialogTitle = title;
	}

	@Override
	public void onClick(View v) {
		picked.setTimeInMillis(System.currentTimeMillis());
		try {
			picked.setTime(format.parse(getText().toString()));
		} catch (ParseException e) {
			// nothing shown yet: start at now
		}
		DatePickerDialog dialog = new DatePickerDialog(getContext(), this, picked.get(Calendar.YEAR),
				picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(dialogTitle);
		dialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		picked.set(year, month, day);
		TimePickerDialog dialog = new TimePickerDialog(getContext(), this,
				picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true);
		dialog.setTitle(dialogTitle);
		dialog.show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
		picked.set(Calendar.MINUTE, minute);
		setText(format.format(picked.getTime()));
	}
}
