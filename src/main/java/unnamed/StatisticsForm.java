/*
 * Builds and shows a screen of sent, received and session statistics with a reset command and a
 * back command. The constructor refreshes Statistics, creates the form, displays it and registers
 * this object as its listener. showStats rebuilds the text from Statistics lines. Resetting zeroes
 * the counters, stamps the reset time, saves, then redraws through showStats.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import jimm.FeatureFlags;
import multime.MultiME;

public final class StatisticsForm implements CommandListener {
    private Command resetCommand;
    private Command backCommand;
    Form form;

    public StatisticsForm() {
	Statistics.refresh();
	this.resetCommand = new Command(Strings.get("2"), Command.SCREEN, 2);
	this.backCommand  = new Command(Strings.get("4"), FeatureFlags.cancelAsBack() ? Command.CANCEL : Command.BACK, 1);
	form = new Form(Strings.get("36"));
	form.prepare();
	form.setMode(8);
	Display2.show(form, false);
	form.addMenuCommand(resetCommand, CommandSlots.primary);
	form.addMenuCommand(backCommand, CommandSlots.secondary);
	form.setListener(this);
    }

    public final void showStats(boolean showtext) {
	Statistics.refresh();
	int pStyle = form.getStyle();
    
	form.clear();
	form.addText(Strings.get("35") + ':' + '\n' + Strings.get("h4") + '\n', pStyle, 1, -1)
	    .addText(Statistics.getLine(11) + '\n', pStyle, 0, -1)
	    .addText(Statistics.getLine(12) + '\n', pStyle, 0, -1)
	    .addText(Statistics.getLine(13) + '\n' + '\n', pStyle, 0, -1)
	    .addText(Strings.get("d5") + ' ', pStyle, 1, -1)
	    .addText(Statistics.getLine(4) + '\n' + Strings.get("h4") + '\n', pStyle, 1, -1)
	    .addText(Statistics.getLine(21) + '\n', pStyle, 0, -1)
	    .addText(Statistics.getLine(22) + '\n', pStyle, 0, -1)
	    .addText(Statistics.getLine(23) + '\n', pStyle, 0, -1);

	Statistics.refresh();
	form.repaint();
    }

    public final void commandAction(Command command, Displayable displayable) {
	// MultiME gets the first chance at every command; reset and back are handled only when it
	// returns false.
	if (!MultiME.previewCommandAction(this, command, displayable)) {
	    if (command == this.resetCommand) {
		// The chained assignment sets all three counters to zero at once.
		Statistics.sentCount = Statistics.receivedCount = Statistics.sessionCount = 0;
	    Statistics.resetDate.setTime(new Date().getTime());
		try {
		    // Any save failure is swallowed, so the counters stay reset in memory and the view
		    // still redraws.
		    Statistics.save();
		} catch (Exception exception) {}
		showStats(true);
	    }
	    if (command == this.backCommand) {
		Display2.back();
	    }
	}
    }
    
    static {
	MultiME.classLoaded("gi");
    }
    
    /**
     * Repeats the static initializer's class-loaded notice.
     */
    public static void staticClinitSuperClone() {
	MultiME.classLoaded("gi");
    }
    
    public static void staticSuperCleaningRoutine() {
    }
}
