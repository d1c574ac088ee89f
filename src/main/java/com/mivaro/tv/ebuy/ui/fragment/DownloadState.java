package com.mivaro.tv.ebuy.ui.fragment;

/**
 * Identifiers for the download state of the goods list.
 * Type de l'état de téléchargement des données
 */
enum DownloadState {

    /** default */
    STATE_DEFAULT,

    /** En cours de téléchargement */
    STATE_START,

    /** Possible de télécharger les données suivantes */
    STATE_CAN_LOAD_MORE,

    /** Téléchargement des données terminées */
    STATE_NO_MORE,
}
