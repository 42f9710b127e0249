/*
 * Checked exception for CETP failures whose four constructors pass message and cause straight to
 * Exception.
 */
package de.prinotor.puppetry.controller.cetp;

public class CetpException extends Exception {

    private static final long serialVersionUID = 8672089742654609011L;

    public CetpException()
    {
        super();
    }

    public CetpException( String msg )
    {
        super(msg);
    }

    public CetpException( String msg, Throwable cause )
    {
        super(msg, cause);
    }

    public CetpException( Throwable cause )
    {
        super(cause);
    }
}
