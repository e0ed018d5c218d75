/*
 * Id 1 selects command code 21 and any other id selects 20; the no-argument form passes only 9.
 */
package app.bluetooth;

import app.base.ResultHolder;
import app.command.CommandCode;

public final class CommandFrame extends ResultHolder {

    public CommandFrame(int id) {
        super(new CommandCode(id==1?21:20), 5);
    }

    public CommandFrame(){
        super(9);
    }
}
