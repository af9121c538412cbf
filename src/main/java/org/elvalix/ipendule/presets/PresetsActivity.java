/*
 * Shows every preset slot in a vertical RecyclerView, lets the user make one slot the active
 * preset, and offers toolbar actions to copy, paste, swap or reset presets from factory templates.
 * The active slot index is held in LocalSettingsMain. The loaded preset is held in the static
 * LocalSettingsPrefs.mLocalSettingsPrefs, which the summary text and the transfer actions read.
 * Paste, exchange and both resets ask for confirmation in an AlertDialog, then change the stored
 * preferences through LocalSettingsExportImport and call updateView to rebuild the list and the
 * summary. A subscription to the sound manager's playing state is added in onResume and disposed
 * in onPause, so the play button icon follows playback only while the screen is in front.
 */
package org.elvalix.ipendule.presets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import org.elvalix.ipendule.ActivitySettingsDCA;
import org.elvalix.ipendule.R;
import org.elvalix.ipendule.configuration.LocalSettingsExportImport;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.rx.DisposeBag;
import org.elvalix.ipendule.rx.Observer;
import org.elvalix.ipendule.sound.SoundManager;

/* This class manage the RecyclerView for presets management */
@SuppressWarnings("WeakerAccess")
public class PresetsActivity extends AppCompatActivity {

    /******************
     * AUXILIARY FILES FOR PREFERENCE TRANSFER
     *******************/
    static final String copyPrefFileName = "prefTemp.prf";
    /**
     * Two files are used so that both sides of a swap are saved before either is overwritten. The
     * target is saved to file 1 and the current preset to file 2, then file 2 is loaded into the
     * target and file 1 into the current preset.
     */
    static final String xchangeFileName1 = "prefTempXchange1.prf";
    static final String xchangeFileName2 = "prefTempXchange2.prf";

    /**
     * Rows are bound by PresetsAdapter, which updatePresets replaces on every refresh.
     */
    private RecyclerView recyclerView;
    private TextView textViewPresetInfo;

    private FloatingActionButton fabMIDI;
    private FloatingActionButton fabPlay;

    /**
     * Collects the subscriptions made in onResume so that onPause can drop them together, and no
     * callback touches the button while the activity is paused.
     */
    DisposeBag disposeBag = new DisposeBag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_presets);

        recyclerView = findViewById(R.id.recyclerView);
        // The list is vertical and not reversed, so slot 0 is at the top and scrollToPosition in
        // onResume can use the slot index directly.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        /* Summary of current preset */
        textViewPresetInfo = findViewById(R.id.textViewPresetInfo);

        // The font is loaded from the app assets on each onCreate and applied only to the summary
        // view, not to the list rows.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Symbola.ttf");
        textViewPresetInfo.setTypeface(type);

        /* Display the current Preferences */
        findViewById(R.id.prefEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Launch the prefs edit activity */
                LocalSettingsMain.setPrefModified(true);
                // The modified flag is raised before the editor opens, as the paste, exchange and
                // reset actions below also do. Its effect is handled by LocalSettingsMain.
                startActivity(new Intent(PresetsActivity.this, ActivitySettingsDCA.class));
            }
        });


        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_activity_presets);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handled items return true. The default branch returns false so that other menu
                // items are left to other handlers.
                boolean res = true;
                switch (item.getItemId()) {
                    case R.id.itemActionCopy: {
                        // Copy only writes the temporary file and leaves the stored presets
                        // unchanged, so unlike the other actions it does not raise the modified
                        // flag.
                        copyPref();
                        break;
                    }
                    case R.id.itemActionPaste: {
                        // pastePref only shows a dialog and returns at once, so the flag on the
                        // next line is set before, and even without, the user's confirmation.
                        pastePref();
                        /* Future modifications will be done on this prefs */
                        LocalSettingsMain.setPrefModified(true);
                        break;
                    }
                    case R.id.itemActionExchange: {
                        // The toolbar is passed as the anchor view for the popup menu that lists
                        // the target slots.
                        exchangePref(toolbar);
                        /* Future modifications will be done on this prefs */
                        LocalSettingsMain.setPrefModified(true);
                        break;
                    }
                    // As with paste, the flag is set as soon as the menu item is chosen, because
                    // the reset itself waits in the popup and dialog.
                    case R.id.itemActionFactory: {
                        setDefaultPref(toolbar);
                        /* Future modifications will be done on this prefs */
                        LocalSettingsMain.setPrefModified(true);
                        break;
                    }
                    case R.id.itemActionFactories: {
                        // Unlike the single reset, this goes straight to a confirmation dialog
                        // with no popup, so no anchor view is used.
                        setAllDefaultPrefs(toolbar);
                        /* Future modifications will be done on this prefs */
                        LocalSettingsMain.setPrefModified(true);
                        break;
                    }
                    default:
                        res = false;
                }

                return res;
            }
        });

        fabPlay = findViewById(R.id.fabPlay);
        fabPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sound pool
                SoundManager soundManager = SoundManager.getSoundManager(PresetsActivity.this);
                // The button icon is not changed here. It follows the isPlaying stream that
                // onResume subscribes to.
                soundManager.playSound(1);
            }
        });

        // Enables the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;

        int id = item.getItemId();

        // The up arrow simply finishes this activity and returns to whatever is below it on the
        // back stack.
        if (id == android.R.id.home) {
            finish();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Sound pool
        SoundManager soundManager = SoundManager.getSoundManager(this);
        // A fresh subscription is made on every resume because onPause disposes the bag. The icon
        // is switched between pause and play on each emitted value.
        disposeBag.add(soundManager.getIsPlaying().subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean isPlaying) {
                fabPlay.setImageResource(isPlaying ? R.drawable.ic_btn_pause : R.drawable.ic_btn_play);
            }
        }));

        // Rebuilding here means that changes made in ActivitySettingsDCA, or by the dialogs,
        // appear when the user comes back to this screen.
        updateView();
        // Uses the active slot index as the list position, which works because the array index
        // equals the slot number.
        recyclerView.scrollToPosition(LocalSettingsMain.getCurrentPref());
    }

    @Override
    protected void onPause() {
        super.onPause();
        disposeBag.dispose();
    }

    private void updateView() {
        updatePresets();
        displayCurrentPreset();
    }

    private PresetInfo[] loadPresetsInfos() {
        // Index i holds slot i, so row positions, slot numbers and
        // LocalSettingsMain.getCurrentPref values all share the same range, 0 to NBRE_PREFS_MAX -
        // 1.
        PresetInfo[] prefNames = new PresetInfo[LocalSettingsPrefs.NBRE_PREFS_MAX];

        for (int noClock = 0; noClock < LocalSettingsPrefs.NBRE_PREFS_MAX; noClock++) {
            LocalSettingsPrefs localSettingsPrefs = new LocalSettingsPrefs(this, noClock);
            // Labels are 1-based for display: slot 2, with preference name N, is shown as "3 - N".
            String preset = (noClock + 1) + " - " + localSettingsPrefs.getPrefName();
            CharSequence infos = localSettingsPrefs.getInfos();
            prefNames[noClock] = new PresetInfo(preset, infos);
        }

        return prefNames;
    }

    private void updatePresets() {
        PresetInfo[] presetsNames = loadPresetsInfos();
        // A new adapter is built from freshly read data. Passing false lets the RecyclerView keep
        // its current item views for the new adapter instead of recycling all of them first.
        recyclerView.swapAdapter(new PresetsAdapter(presetsNames), false);
    }


    /**
     * An inner, non-static class, so that row clicks can call the activity's displayCurrentPreset.
     */
    public class PresetsAdapter extends RecyclerView.Adapter<PresetViewHolder> {

        private final PresetInfo[] items;

        public PresetsAdapter(PresetInfo[] items) {
            this.items = items;
        }

        @Override
        public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preset_item, parent, false);
            return new PresetViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PresetViewHolder holder, final int position) {
            // Which row is selected is not stored in PresetInfo. It is worked out at bind time by
            // comparing the position with the active slot in LocalSettingsMain.
            PresetInfo item = items[position];

            int currentPref = LocalSettingsMain.getCurrentPref();
            holder.display(item, position == currentPref);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old index is captured before it is overwritten so that its radio button
                    // can be cleared. The order of the steps below is: save the new slot index,
                    // load that slot into the static preset, rebind rows, then refresh the
                    // summary.
                    int oldPreset = LocalSettingsMain.getCurrentPref();

                    /* Future modifications will be done on this prefs */
                    LocalSettingsMain.setPrefModified(true);

                    /* Sauvegarder le pointeur vers les préréglages actif */
                    LocalSettingsMain.setCurrentPref(position);

                    /* Load the selected preset */
                    LocalSettingsPrefs.Init(view.getContext(), position);

                    /* Notify the recycler view adapter to update the radiobuttons */
                    notifyItemChanged(oldPreset);
                    // Only the two affected rows are rebound. Going from slot 2 to slot 5 rebinds
                    // rows 2 and 5. Clicking the already active row notifies the same row twice.
                    notifyItemChanged(position);

                    /* Display the new current prefs summary */
                    displayCurrentPreset();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

    }

    private void displayCurrentPreset() {
        // Reads the static loaded preset, so LocalSettingsPrefs.mLocalSettingsPrefs must already
        // have been initialised before this view is refreshed.
        CharSequence summary = LocalSettingsPrefs.mLocalSettingsPrefs.getSummary();
        textViewPresetInfo.setText(summary);
    }

    /**
     * Static holder that keeps the two text views and the radio button of a preset_item row so
     * that binding does not look them up again.
     */
    public static class PresetViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final TextView textView2;
        private final RadioButton radioButton;

        public PresetViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            textView2 = itemView.findViewById(R.id.textView2);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio);
        }

        public void display(PresetInfo presetInfo, boolean selected) {
            textView.setText(presetInfo.name);
            textView2.setText(presetInfo.infos);
            radioButton.setChecked(selected);
        }
    }

    /**
     * Immutable pair of a row label and its details text, built once for each slot by
     * loadPresetsInfos.
     */
    public static class PresetInfo {
        public final String name;
        public final CharSequence infos;

        public PresetInfo(String name, CharSequence infos) {
            this.name = name;
            this.infos = infos;
        }
    }


    /****************************************************/

    /* Automatic preferences management */

    public void copyPref() {

        Context context = getApplicationContext();

        LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext());
        // The current preset is identified by its preferences store name, not by its slot index.
        // That name is what saveSharedPreferencesToFile reads from.
        String prefName = LocalSettingsPrefs.mLocalSettingsPrefs.getPrefNameString();
        // Writes the current preset to the single copy file. A later copy replaces it, and
        // pastePref reads it back.
        mLocalSettingsExportImport.saveSharedPreferencesToFile(prefName, mLocalSettingsExportImport.filenameToFile(copyPrefFileName));

        Toast.makeText(this,
                context.getString(R.string.copy_pref_txt),
                Toast.LENGTH_LONG).show();

    }

    public void pastePref() {

        Context context = getApplicationContext();

        /* Ask confirmation before pasting the copied pref */
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(context.getString(R.string.paste_pref_txt));
        builder.setPositiveButton(
                /* "Valider" : lancer les actions suivantes : */
                context.getString(R.string.ok_button_txt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext());
                        String prefName = LocalSettingsPrefs.mLocalSettingsPrefs.getPrefNameString();
                        // Loads the copy file into the store of the preset that is active when OK
                        // is pressed, which may differ from the one that was copied.
                        mLocalSettingsExportImport.loadSharedPreferencesFromFile(mLocalSettingsExportImport.filenameToFile(copyPrefFileName), prefName);
                        // Rebuilds the rows and the summary so that the pasted values are shown.
                        updateView();
                    }
                });

        builder.setNegativeButton(
                /* Bouton "Annuler" */
                context.getString(R.string.cancel_button_txt),
                /* null : le dialogue se ferme simplement */
                null);
        builder.show();
    }

    public void exchangePref(View view) {

        // The active slot is read once when the popup is built. It is final so that the listener
        // and the dialog below use that same slot.
        final int currentPref = LocalSettingsMain.getCurrentPref();
        PopupMenu popup = new PopupMenu(this, view);
        int groupId = 0;

        LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext());

        /* Populate popupmenu */
        for (int itemNo = 0; itemNo < LocalSettingsPrefs.NBRE_PREFS_MAX; itemNo++) {
            // The menu item id is the slot number. The click listener turns it back into the
            // target slot.
            popup.getMenu().add(groupId, itemNo, itemNo,
                    (itemNo + 1) + " - " + mLocalSettingsExportImport.getPrefName(itemNo));
            if (currentPref == itemNo) {
                // The active slot stays visible but disabled, so it cannot be swapped with itself.
                popup.getMenu().findItem(itemNo).setEnabled(false);
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                final int noTargetPref = item.getItemId();
                // calcPrefName gives the store name used to save and load the target slot.
                // targetName and currentName below are display names used only in the confirmation
                // message.
                final String targetPrefName = LocalSettingsPrefs.calcPrefName(noTargetPref);

                final String prefName = LocalSettingsPrefs.mLocalSettingsPrefs.getPrefNameString();

                final LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext());
                final String targetName = mLocalSettingsExportImport.getPrefName(noTargetPref);
                final String currentName = mLocalSettingsExportImport.getPrefName(currentPref);
                Context context = getApplicationContext();

                AlertDialog.Builder builder = new AlertDialog.Builder(PresetsActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(context.getString(R.string.xchange_pref_txt, targetName, currentName));
                builder.setPositiveButton(
                        /* "Valider" : lancer les actions suivantes : */
                        context.getString(R.string.ok_button_txt),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext());

                                /* Swap the prefs files */
                                mLocalSettingsExportImport.saveSharedPreferencesToFile(targetPrefName, mLocalSettingsExportImport.filenameToFile(xchangeFileName1));
                                // Both sides are saved before anything is loaded. Loading first
                                // would overwrite one preset before its contents had been kept.
                                mLocalSettingsExportImport.saveSharedPreferencesToFile(prefName, mLocalSettingsExportImport.filenameToFile(xchangeFileName2));
                                mLocalSettingsExportImport.loadSharedPreferencesFromFile(mLocalSettingsExportImport.filenameToFile(xchangeFileName2), targetPrefName);
                                mLocalSettingsExportImport.loadSharedPreferencesFromFile(mLocalSettingsExportImport.filenameToFile(xchangeFileName1), prefName);

                                /* Re-Initialiser la structure localSettingsPrefs */
                                LocalSettingsPrefs.mLocalSettingsPrefs = LocalSettingsPrefs.Init(PresetsActivity.this, currentPref);
                                // Runs after the static preset has been reloaded for the active
                                // slot, so the summary shows the contents that were swapped in.
                                updateView();
                            }
                        });

                builder.setNegativeButton(
                        /* Bouton "Annuler" */
                        context.getString(R.string.cancel_button_txt),
                        /* null : le dialogue se ferme simplement */
                        null);
                builder.show();

                // Returning true consumes the popup click. The real work waits for the dialog's OK
                // button.
                return true;
            }
        });

        popup.show();

    }


    /* Factory prefs */

    public void setDefaultPref(View view) {

        final int currentPref = LocalSettingsMain.getCurrentPref();
        PopupMenu popup = new PopupMenu(this, view);
        int groupId = 0;

        LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext());

        /* Populate popupmenu */
        for (int itemNo = 0; itemNo < LocalSettingsExportImport.NBRE_PREFS_TEMPLATE_MAX; itemNo++) {
            popup.getMenu().add(groupId, itemNo, itemNo,
                    (itemNo + 1) + " - " + mLocalSettingsExportImport.getPrefNameFromRaw(itemNo));
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The item id is the template index used both for the message and for
                // loadSharedPreferencesFromRaw.
                final int noTargetPref = item.getItemId();

                final LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext());
                final String targetName = mLocalSettingsExportImport.getPrefNameFromRaw(noTargetPref);
                final String currentName = mLocalSettingsExportImport.getPrefName(currentPref);
                /* Reset factory */
                Context context = getApplicationContext();

                AlertDialog.Builder builder = new AlertDialog.Builder(PresetsActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(context.getString(R.string.reset_pref_txt, targetName, currentName));
                builder.setPositiveButton(
                        /* "Valider" : lancer les actions suivantes : */
                        context.getString(R.string.ok_button_txt),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext());
                                // The store name is read when OK is pressed, so the template goes
                                // into the preset that is active at that moment.
                                final String prefName = LocalSettingsPrefs.mLocalSettingsPrefs.getPrefNameString();

                                /* Load the factory prefs into the current pref */
                                mLocalSettingsExportImport.loadSharedPreferencesFromRaw(prefName, noTargetPref);

                                // Rebuilds the list and the summary from the rewritten
                                // preferences.
                                updateView();
                            }
                        });

                builder.setNegativeButton(
                        /* Bouton "Annuler" */
                        context.getString(R.string.cancel_button_txt),
                        /* null : le dialogue se ferme simplement */
                        null);
                builder.show();

                return true;
            }
        });

        popup.show();

    }

    public void setAllDefaultPrefs(View view) {

        /* Reset factory */
        Context context = getApplicationContext();

        /* Reset all prefs */
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(context.getString(R.string.reset_prefs_txt));
        builder.setPositiveButton(
                /* "Valider" : lancer les actions suivantes : */
                context.getString(R.string.ok_button_txt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Context context = getApplicationContext();
                        LocalSettingsExportImport mLocalSettingsExportImport = LocalSettingsExportImport.getLocalSettingsExportImport(context);
                        // Acts on every slot in one call, unlike setDefaultPref, which only
                        // rewrites the active one.
                        mLocalSettingsExportImport.loadAllSharedPreferencesFromRaw(true);
                        updateView();

                        // The toast is shown only after the reset and the view rebuild have
                        // returned.
                        Toast.makeText(PresetsActivity.this,
                                context.getString(R.string.reset_prefsDone_txt),
                                Toast.LENGTH_LONG).show();
                    }
                });

        builder.setNegativeButton(
                /* Bouton "Annuler" */
                context.getString(R.string.cancel_button_txt),
                /* null : le dialogue se ferme simplement */
                null);
        builder.show();
    }

}
