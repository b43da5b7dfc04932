/*
 * Lists the event's documents from Documents.json as rows inside a LinearLayout. A heading is
 * inserted whenever a document's TypeName differs from the previous document's. Each row keeps its
 * path in its edo_path text view, and callDocumentDownload reads it back from the tapped row. On
 * API 23 and up, a tap first checks read and write storage permissions; if either is missing it
 * requests both with code 4, and onRequestPermissionsResult resumes with the saved row.
 * callDocumentDownload opens a file already on external storage, downloads it when both network
 * checks pass, and otherwise shows a no-network message.
 */
package com.valdatix.mti;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import utils.NetworkCheck;

/**
 * The document center: the documents of Documents.json ("Documents"), under a heading for each
 * type (TypeName). Tapping a document opens it when it is already on external storage, otherwise
 * downloads it with NetworkCheck.downloadDpcumentsWithAuth, as a session's documents are.
 */
public class DocumentCenterTabActivity extends BaseFragment {

	View documentCenterView = null;
	String Eventkey = null;
	/**
	 * Supplies the localized no-network title and message, with the built-in English texts as
	 * defaults.
	 */
	ApplicationResource AppResource = null;
	/**
	 * The tapped row, kept for the storage permission result.
	 */
	View docview = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		documentCenterView = inflater.inflate(R.layout.document_center_tab_activity, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		AppResource = ApplicationResource.getInstance(getActivity());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		ArrayList<DocumentClass> DocList = new ArrayList<DocumentClass>();
		try {
			// An exception part-way through keeps the documents parsed so far, and those are still
			// shown.
			JSONArray jarray = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "Documents").toString()).getJSONArray("Documents");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				DocumentClass d = new DocumentClass();
				d.setEDO_Name(obj.optString("EDO_Name"));
				d.setEDO_Path(obj.optString("EDO_Path"));
				d.setEDO_Size(obj.optString("EDO_Size"));
				d.setEDO_RequireLoginFlag(obj.optString("EDO_RequireLoginFlag"));
				d.setTypeName(obj.optString("TypeName"));
				DocList.add(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout documents = (LinearLayout) documentCenterView.findViewById(R.id.modulescreens_documents);
		// The empty view appears only when no document was parsed at all.
		if (DocList.size() == 0) {
			documentCenterView.findViewById(R.id.modulescreens_empty).setVisibility(View.VISIBLE);
		}
		// Headings follow file order, not a grouping step. Types A, B, A yield three headings, and
		// A, blank, A yields two A headings because a blank type adds no heading but still resets
		// lastType.
		String lastType = null;
		for (DocumentClass d : DocList) {
			if (NetworkCheck.nullCheck(d.getTypeName()) && !d.getTypeName().equals(lastType)) {
				TextView heading = new TextView(getActivity());
				heading.setPadding(10, 10, 10, 10);
				heading.setText(d.getTypeName());
				documents.addView(heading);
			}
			lastType = d.getTypeName();

			// The row is inflated without a parent and only attached by addView at the end of the
			// loop.
			View Document = inflater.inflate(R.layout.document_custom_layout, null);
			((TextView) Document.findViewById(R.id.doc_name_textview)).setText(d.getEDO_Name());
			if (NetworkCheck.nullCheck(d.getEDO_Size())) {
				((TextView) Document.findViewById(R.id.doc_type_textview)).setText(d.getEDO_Size());
			}
			((TextView) Document.findViewById(R.id.isAuth)).setText(String.valueOf("true".equalsIgnoreCase(d.getEDO_RequireLoginFlag())));
			// Only a flag equal to "true", ignoring case, shows the lock. Any other value,
			// including a missing one, hides it.
			Document.findViewById(R.id.auth_lock).setVisibility("true".equalsIgnoreCase(d.getEDO_RequireLoginFlag()) ? View.VISIBLE : View.GONE);
			((TextView) Document.findViewById(R.id.edo_path)).setText(d.getEDO_Path());
			// A document already on external storage shows its open button instead of the
			// download icon.
			if (new File(Environment.getExternalStorageDirectory() + "/" + d.getEDO_Path()).exists()) {
				// The file is checked under the raw EDO_Path, so a downloaded document shows its
				// open button instead of the download icon.
				Document.findViewById(R.id.imageView1).setVisibility(View.GONE);
				Document.findViewById(R.id.doc_pdf_btn).setVisibility(View.VISIBLE);
			}
			Document.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The permission callback gets no view, so the tapped row is kept here for it.
					docview = v;
					if (Build.VERSION.SDK_INT >= 23) {
						if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							callDocumentDownload(v);
						} else {
							// Request code 4 is the one onRequestPermissionsResult looks for.
							requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 4);
						}
					} else {
						callDocumentDownload(v);
					}
				}
			});
			documents.addView(Document);
		}
		return documentCenterView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Both grants are required, and the length check guards the index. A denial, or any other
		// request code, falls through to the superclass.
		if (requestCode == 4 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
				&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			callDocumentDownload(docview);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Opens the row's document from external storage, or starts its download (with a network)
	 * from the event document host.
	 */
	private void callDocumentDownload(View v) {
		// The path comes from the row's text view rather than the DocumentClass, so any row passed
		// in carries its own document.
		TextView edo_path = (TextView) v.findViewById(R.id.edo_path);
		// Backslashes in the stored path become "/" before the file lookup.
		final File file = new File(Environment.getExternalStorageDirectory() + "/" + edo_path.getText().toString().replace("\\", "/"));
		if (file.exists()) {
			try {
				NetworkCheck.openFile(getActivity(), file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext()) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity().getApplicationContext())) {
			// The download URL is the EventsUrlImage prefix followed by the path text exactly as
			// stored.
			String documentpath = ApplicationClass.EventsUrlImage + edo_path.getText().toString();
			mainFragmentActivity.setDocumentpath(documentpath);
			NetworkCheck.downloadDpcumentsWithAuth(getActivity(), v, documentpath);
			// The row's open button is rebound to open the same local file the lookup above used.
			v.findViewById(R.id.doc_pdf_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						NetworkCheck.openFile(getActivity(), file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
			// Hides the open button and progress bar so the row does not look as if a download
			// started.
			v.findViewById(R.id.doc_pdf_btn).setVisibility(View.GONE);
			v.findViewById(R.id.doc_pdf_progressbar).setVisibility(View.GONE);
		}
	}
}
