package com.obratec.ezloading.Other;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TimePicker;

import com.obratec.ezloading.Activity.Estimate_BookLater;
import com.obratec.ezloading.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_LIGHT, this, hour, minute,
				false);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		String aMpM = "AM";

		// Hours 12 to 23 become PM with 12 subtracted, e.g. 14:30 gives "2:30 PM", and the noon and
		// midnight hours read 12. Minutes take two digits, so 14:05 gives "2:05 PM".
		if (hourOfDay > 11) {

			aMpM = "PM";
			hourOfDay=hourOfDay-12;
		}
		if (hourOfDay == 0) hourOfDay = 12;
		// Requires the hosting activity's layout to contain et_Time. The shown text is also copied
		// into Estimate_BookLater.strdate.
		EditText txtTime = getActivity().findViewById(R.id.et_Time);
		txtTime.setText(hourOfDay + ":" + (minute < 10 ? "0" : "") + minute + " " + aMpM);
		Estimate_BookLater.strdate= txtTime.getText().toString();
	}

}
