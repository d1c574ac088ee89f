package com.mivaro.tv.ebuy.ui.fragment;

/** Identifiers for the download state of the goods list. */
enum DownloadState {
    STATE_DEFAULT,
    STATE_START,
    STATE_CAN_LOAD_MORE,
    STATE_NO_MORE,
}
