/*
 * Holds one frame config and a list of per-component configs, both as public fields set straight
 * from the constructor.
 */
package gui.form;

import java.util.List;

public class EasyLayoutConfig 
{
	public List<EasyLayoutJComponentConfig> jcomponentConfigs;
	
	public EasyLayoutJFrameConfig jframeConfig;
	
	public EasyLayoutConfig(EasyLayoutJFrameConfig _jframeConfig, List<EasyLayoutJComponentConfig> _jcomponentConfigs)
	{
		jcomponentConfigs = _jcomponentConfigs;
		
		jframeConfig = _jframeConfig;
	}
}
