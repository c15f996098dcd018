/*
 * Runs one player's hand in a dice game: it keeps a list of dice, shows it in a grid through an
 * adapter, and rerolls on a button press or a phone shake. The ShakeDetector is started in
 * onCreate and again in onResume, and stopped in onPause, onStop and onDestroy. Buttons remove or
 * add one die within 1 to 5 and hide or show the dice. Dialogs start a new game or close the
 * activity. The counter numDices and the list dadi must stay the same size, because removal
 * indexes dadi by numDices.
 */
package com.allenia.perudo.fragments;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gc.materialdesign.views.ButtonFlat;
import com.squareup.seismic.ShakeDetector;
import com.allenia.perudo.Dice;
import com.allenia.perudo.DiceAdapter;
import com.allenia.perudo.R;

import java.util.ArrayList;
import java.util.Random;

public class GameFragment extends Fragment implements View.OnClickListener, ShakeDetector.Listener{
    private GridView gv;
    /**
     * Current number of dice. The lose and add handlers keep it between 1 and 5, and the start and
     * lost dialogs reset it to 5.
     */
    private int numDices = 5;
    private ButtonFlat roll;
    private ButtonFlat hide;
    private ButtonFlat add;
    private ButtonFlat lose;

    private ArrayList<Dice> dadi;
    private final Random r = new Random();

    /**
     * Inclusive bounds of a die face, used by rollDices.
     */
    private static final int min = 1;
    private static final int max = 6;

    private DiceAdapter mAdapter;

    private LinearLayout diceControl;

    private ShakeDetector sd;
    private Vibrator vibrator;
    private SensorManager sensorManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        initSensor();

    }

    /**
     * Gets the services and builds the detector only on the first call and reuses them later, so
     * calling this from both onCreate and onResume keeps a single detector. Only start runs every
     * time.
     */
    private void initSensor() {
        // ShakeDetector initialization
        if(vibrator == null) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if(sensorManager == null){
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        }
        if(sd == null){
            sd = new ShakeDetector(this);
        }
        sd.start(sensorManager);
    }

    private void stopSensor(){
        if(sd != null)
            sd.stop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.game_fragment, container, false);
        gv = v.findViewById(R.id.grid_view);
        roll = v.findViewById(R.id.roll_button);
        lose = v.findViewById(R.id.lose_button);
        add = v.findViewById(R.id.add_button);
        hide = v.findViewById(R.id.hide_button);
        diceControl = v.findViewById(R.id.dice_control);

        roll.setOnClickListener(this);
        hide.setOnClickListener(this);
        add.setOnClickListener(this);
        lose.setOnClickListener(this);





        // The list must exist before the adapter that receives it, and rollDices needs both dadi
        // and mAdapter, so this order must hold.
        dadi = new ArrayList<>(5);
        mAdapter = new DiceAdapter(getActivity(), dadi);
        gv.setAdapter(mAdapter);

        // Fills the grid now so it is not empty behind the start dialog. Pressing OK in that
        // dialog rolls again with 5 dice.
        rollDices(numDices);
        gameStartDialog();

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        initSensor();
    }

    @Override
    public void onDestroy() {
        stopSensor();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        stopSensor();
        super.onStop();
    }

    @Override
    public void onPause() {
        stopSensor();
        super.onPause();
    }

    /**
     * The dialog can't be cancelled, so the player must either start over with 5 fresh dice or
     * finish the activity.
     */
    private MaterialDialog gameLostDialog() {
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(getActivity());
        mBuilder.title(R.string.game_lost);
        mBuilder.content(R.string.start_new_game);
        mBuilder.cancelable(false);
        mBuilder.positiveText(R.string.ok);
        mBuilder.negativeText(R.string.action_exit);
        mBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                numDices = 5;
                rollDices(numDices);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);

                getActivity().finish();
            }
        });

        return mBuilder.show();
    }

    /**
     * Only informs the player. OK just closes the dialog, and the dice stay as they were.
     */
    private MaterialDialog maxDiceDialog() {
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(getActivity());
        mBuilder.title(R.string.error);
        mBuilder.content(R.string.max_dice_content);
        mBuilder.cancelable(false);
        mBuilder.positiveText(R.string.ok);

        mBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }
        });

        return mBuilder.show();
    }

    private MaterialDialog gameStartDialog() {
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(getActivity());
        mBuilder.title(R.string.welcome);
        mBuilder.content(R.string.start_new_game);
        mBuilder.cancelable(false);
        mBuilder.positiveText(R.string.ok);
        mBuilder.negativeText(R.string.action_exit);
        mBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                numDices = 5;
                rollDices(numDices);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);

                getActivity().finish();
            }
        });

        return mBuilder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roll_button:
                // Vibrates for 500 milliseconds as feedback, the same as a shake.
                vibrator.vibrate(500);
                rollDices(numDices);
                break;
            case R.id.lose_button:
                // With 3 dice, numDices drops to 2 and dadi.remove(2) takes the third, last die.
                // At one die the count stays at 1 and the lost dialog opens instead.
                if(numDices > 1) {
                    numDices--;
                    dadi.remove(numDices);
                    mAdapter.updateDadi(dadi);
                    // This break sits inside the if, so the lost dialog is reached only when no
                    // die was removed.
                    break;
                }

                gameLostDialog();
                break;

            case R.id.add_button:
                // An added die shows face 1 until the next roll. At 5 dice nothing is added and
                // the max dialog opens.
                if(numDices < 5) {
                    numDices++;
                    dadi.add(new Dice(1));
                    mAdapter.updateDadi(dadi);
                    break;

                }
                maxDiceDialog();
                break;

            case R.id.hide_button:
                Log.i("hide", hide.getText());
                // The branch is chosen by matching the button text against the upper-cased hide
                // string. Any other text falls to the else branch, which shows the dice again.
                // INVISIBLE keeps the views' layout space, so the button does not move.
                if (hide.getText().toString().equals(getString(R.string.hide_dice).toUpperCase())) {
                    hide.setText(getResources().getString(R.string.show_dice));
                    diceControl.setVisibility(View.INVISIBLE);
                    gv.setVisibility(View.INVISIBLE);

                }  else {
                    hide.setText(getResources().getString(R.string.hide_dice));
                    diceControl.setVisibility(View.VISIBLE);
                    gv.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Exit finishes the activity, but the call still falls through to the superclass result.
        if (item.getItemId() == R.id.action_exit) {
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The parameter shadows the field, so callers choose the count. The list is cleared and
     * refilled: nextInt((6 - 1) + 1) gives 0..5, and adding 1 gives a face of 1..6.
     */
    public void rollDices(int numDices) {
        dadi.clear();
        for (int i = 0; i < numDices; i++) {
            dadi.add(new Dice(r.nextInt((max - min) + 1) + min));
        }
        // The adapter is told to roll before it gets the refreshed list.
        mAdapter.roll();
        mAdapter.updateDadi(dadi);
    }

    @Override
    public void hearShake() {
        vibrator.vibrate(500);
        rollDices(numDices);
    }
}
