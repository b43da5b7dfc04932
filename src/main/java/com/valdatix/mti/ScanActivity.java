package com.valdatix.mti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Stand-in for the QR code scanner. The real scanner needs the camera, a device this build does
 * not have, so this plain screen takes the code typed or pasted into a text field. OK returns it
 * as "SCAN_RESULT" with RESULT_OK, the way MainFragmentsContainerActivity (request 2001) and
 * ActivityInfo (request 0) read a scan; Cancel returns RESULT_CANCELED.
 */
public class ScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_activity);

		final EditText edScanCode = (EditText) findViewById(R.id.edScanCode);

		Button btnOk = (Button) findViewById(R.id.btnScanOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("SCAN_RESULT", edScanCode.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btnScanCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
