/*
 * Download modes; OrderFullFile encodes Full as 0, Vary as 1, Pipe as 2, and Step or anything else
 * as 3.
 */
package com.gardelia.tmdb.clidriver.datastru;

public enum DownloadMode{
	Full,Vary,Step,Pipe
}
