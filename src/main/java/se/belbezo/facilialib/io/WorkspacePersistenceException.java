/*
 * An IOException subtype built from a message alone, without a cause.
 */
package se.belbezo.facilialib.io;

import java.io.IOException;

public class WorkspacePersistenceException extends IOException
{

	public WorkspacePersistenceException(String message)
	{
		super(message);
	}

}
