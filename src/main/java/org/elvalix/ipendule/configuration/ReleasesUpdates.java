package org.elvalix.ipendule.configuration;

import android.app.Activity;
import android.content.Context;

import org.elvalix.ipendule.utils.DebugUtils;

public class ReleasesUpdates extends Activity {

	public static Context			mContext;
	private static LocalSettingsPrefs mLocalSettings;
	
	
	/**
	 * Maps a pre-38 background index, minus 3, to its new index before 3 is added back. Indices 0
	 * to 2 are left alone. The table has 43 entries, so it covers old values 3 to 45.
	 */
	private static final int[] bkgConvertArray = 
		new int[] 
				{16,	0,	8,	0,	6,
				 13,	13,	13,	12,	12,
				 12,	11,	11,	14,	15,
				 17,	18,	19,	20,	21,
				 23,	24,	25,	26,	27,
				 28,	29,	34,	35,	36,
				 37,	38,	39,	40,	41,
				 42,	43,	44,	45,	46,
				 47,	48,	49 };
				

	public static void Init (Context context) {
		
		mContext = context;

		// Gestion des changements de version
		int 	newVersionCode 	= DebugUtils.getVersionCode (mContext);

		// Gestion de la version Installé
		int oldVersionCode = LocalSettingsMain.getVersionCode();
		// The stored version only moves forward; installing an older build leaves it unchanged.
		if ( oldVersionCode < newVersionCode ) {
			LocalSettingsMain.setVersionCode (newVersionCode);
		}

		// Gestion de la version pour chaque fichier d'horloge
		for (int noPref = 0 ; noPref < LocalSettingsPrefs.NBRE_PREFS_MAX ; noPref++ ) {

			mLocalSettings = LocalSettingsPrefs.Init (mContext, noPref);

			if ( mLocalSettings.isExistSharedPreferenceFile() ) {

				// The migrations run oldest first and all receive this same old version. Each one
				// then sees the indices left by the one before, so reordering them would shift
				// values wrongly.
				int oldLocalVersionCode = mLocalSettings.getVersion();

				// Mises à jour spécifiques
				releasesUpdatesMaj_38 (oldLocalVersionCode);
				releasesUpdatesMaj_42 (oldLocalVersionCode);
				releasesUpdatesMaj_46 (oldLocalVersionCode);

				// Indique que l'on a traité cette release
				if ( oldLocalVersionCode < newVersionCode ) {
					// Marks this clock file as migrated, so the steps above do not run again on
					// the next start.
					mLocalSettings.setVersion(newVersionCode);
				}
			}

		}

	}




	// Mise à jour particulière à faire si c'est une version inférieure à 46
	private static void releasesUpdatesMaj_46 (int versionCode) {

		if ( versionCode < 46 ) {

			int 	valueNew;

			// Décale les sons à partir de l'index 15
			valueNew = mLocalSettings.getSoundHours();

			// Two sounds were inserted at index 15, so stored indices from 15 up move by 2; for
			// example 20 becomes 22.
			if ( valueNew >= 15 ) {
				valueNew += 2;
				mLocalSettings.setSoundHours(valueNew);
			}

			valueNew = mLocalSettings.getSoundMins();
			if ( valueNew >= 15 ) {
				valueNew += 2;
				mLocalSettings.setSoundMins(valueNew);
			}
			
			// Décale les images de fond à partir de l'index 39
			valueNew = mLocalSettings.getImgBkg ();
			// One background was inserted at index 39, so 39 becomes 40 and higher indices move up
			// by one.
			if ( valueNew >= 39 ) {
				valueNew++;
				mLocalSettings.setImgBkg (valueNew);
			}


		}

	}



	// Mise à jour particulière à faire si c'est une version inférieure à 42
	private static void releasesUpdatesMaj_42 (int versionCode) {

		if ( versionCode < 42 ) {

			int 	valueOld;
			int 	valueNew;

			// Ajout de sons dans les fichiers
			valueOld = mLocalSettings.getSoundHours();

			// Every sound index moves up by 1, plus 1 more from 29 and another from 86. For
			// example 30 becomes 32 and 90 becomes 93.
			valueNew = valueOld + 1;
			if ( valueOld >= 29 ) {
				valueNew += 1;
			}
			if ( valueOld >= 86 ) {
				valueNew += 1;
			}

			mLocalSettings.setSoundHours(valueNew);



			valueOld = mLocalSettings.getSoundMins();

			valueNew = valueOld + 1;
			if ( valueOld >= 29 ) {
				valueNew += 1;
			}
			if ( valueOld >= 86 ) {
				valueNew += 1;
			}
			mLocalSettings.setSoundMins(valueNew);


		}

	}




	// Mise à jour particulière à faire si c'est une version inférieure à 38
	private static void releasesUpdatesMaj_38 (int versionCode) {

		if ( versionCode < 38 ) {

			String oldName = "clockName";

			// Re-nommage du nom de l'horloge :  clockName > prefName
			if ( mLocalSettings.settings.contains(oldName) ) {			// Si  la clef "clockName" existe
				String prefName = mLocalSettings.settings.getString(oldName, "");	// récupère son contenu
				mLocalSettings.setPrefName(prefName);				// le consigne dans la clef "prefName"
				mLocalSettings.removeKey (oldName);					// et suprime la clef "clockName"
			}


			// Re-Arrangement des fonds d'écran via la table de conversion
			int valueOld = mLocalSettings.getImgBkg ();

			if ( valueOld >= 3 ) {
				valueOld -= 3;
				// For example, stored 5 selects entry 2, which is 8, so the new index is 11.
				int valueNew = bkgConvertArray[valueOld] + 3 ;
				mLocalSettings.setImgBkg (valueNew);
			}

		}

	}


}
