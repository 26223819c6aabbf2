/*
 * Checked exception with no fields or message, declared by Value's getters and by several
 * CliQueryInf queries.
 */
package com.gardelia.tmdb.clidriver.exception;

public class TmDataTypeException extends Exception {

	private static final long serialVersionUID = 3178862277397645028L;

}
