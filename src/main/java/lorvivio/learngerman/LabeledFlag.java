/*
 * A label paired with an on/off state. The no-argument constructor leaves the label null and
 * disabled.
 */
package lorvivio.learngerman;

public class LabeledFlag {
	String label;
	boolean enabled;

	public LabeledFlag(){
		enabled = false;
	}
	
	public LabeledFlag(String label, boolean enabled){
		this.label = label;
		this.enabled = enabled;
	}

	public String getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
