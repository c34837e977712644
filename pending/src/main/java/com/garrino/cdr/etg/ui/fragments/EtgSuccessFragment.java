/*
 * Shows the passed-exam screen with the score and a button that shares a fixed text. The score
 * goes in through buildBundle as the fragment's arguments. onCreate reads it back and logs the
 * screen and the score. onViewCreated then binds the views and fills them, so the arguments must
 * be set before the fragment is created.
 */
package com.garrino.cdr.etg.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrino.cdr.CDRApplication;
import com.cyvivik.garrino.codedelaroute.R;

public class EtgSuccessFragment extends Fragment {
	public static final String TAG = EtgSuccessFragment.class.getSimpleName();
	private static final String KEY_NOTE_EXAM = "KEY_NOTE_EXAM";

	private Button shareButton;
	private TextView scoreExam;

	private float score;

	public EtgSuccessFragment() {
		// Required empty public constructor
	}

	/**
	 * The int score is stored as a float under KEY_NOTE_EXAM; onCreate reads the same key with
	 * getFloat, so both sides must keep the float type.
	 */
	public static Bundle buildBundle(int score) {
		Bundle b = new Bundle();
		b.putFloat(KEY_NOTE_EXAM, score);
		return b;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CDRApplication.getAnalyticsEngine().logDisplayScreen(getActivity(), TAG, "Examen_Resultat_Reussi");
		Bundle data = getArguments();
		if (data != null) {
			// Without arguments the score keeps its default of 0, and fillView shows 0.
			score = data.getFloat(KEY_NOTE_EXAM);
			CDRApplication.getAnalyticsEngine().logEvent("Examen_Reussi_Score", score);

		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.etg_fragment_etg_success, container, false);

		return layoutView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindView(view);

		fillView();


		SparseArray<Object> paramsTracking = new SparseArray<>();
		paramsTracking.put(4, score);

	}

	private void bindView(View view) {
		shareButton = view.findViewById(R.id.btn_share_score);
		scoreExam = view.findViewById(R.id.exam_note);
	}

	private void fillView() {
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The shared text is the fixed share_content string, not the score.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
				sharingIntent.setType("text/plain");
				startActivity(sharingIntent);
			}
		});

		// Math.round turns the float into an int, so 72.5 becomes 73 and 72.4 becomes 72; scores
		// built by buildBundle are already whole numbers and pass through unchanged.
		int finalScore = Math.round(score);

		scoreExam.setText(String.format(getResources().getString(R.string.score_exam_text), finalScore));
	}
}
