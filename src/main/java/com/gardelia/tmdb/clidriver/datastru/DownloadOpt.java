/*
 * Output options; OrderFullFile encodes Multi_Files as 0, One_Blank_Unfilled as 1, and any other
 * value as 2.
 */
package com.gardelia.tmdb.clidriver.datastru;

public enum DownloadOpt{
	Multi_Files,One_Blank_Unfilled,One_Blank_Filled
}
