/*
 * Fills a single text view with the record's ID card number, test time and heart rate.
 */
package com.selbetor.ecgequipment.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selbetor.ecgequipment.BaseActivity;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.model.ECGDataLong;

/**
 * One long ECG record (extra "ecg_long").
 */
public class DetailECGLongReport extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecg_long_show);
		// The starting intent must carry an ECGDataLong under this key, because the text is built
		// from it directly.
		ECGDataLong data = (ECGDataLong) getIntent().getSerializableExtra("ecg_long");
		((TextView) findViewById(R.id.long_show_page)).setText("身份证号：" + data.getIdCardNo() + "\n测试时间："
				+ data.getTestTime() + "\n心率：" + data.getHeartRate() + " 次/分");
	}
}
