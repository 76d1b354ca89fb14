/*
 * Scales each component's bounds in proportion to how far the frame has grown or shrunk from a
 * base size. Each component is wrapped when added, freezing its bounds at that moment together
 * with whether its width and height may change. On each layout pass layoutContainer reads the size
 * of the JPanel2's frameParent and hands it to resizeAllComponents; the first usable size becomes
 * the base unless setFrameInitWH set one earlier, and only later passes move and resize. Design
 * mode turns layout off, so components stay where they were put.
 */
package gui.form;

import gui.DecorSetting;
import gui.button.JButton2;
import gui.txtfield.JTextArea2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import u.A;

public class EasyLayout implements LayoutManager2	
{
	private boolean debug = false;
	
	/**
	 * When true, layoutContainer does nothing, leaving every component at the bounds it was given.
	 */
	boolean isDesignMode = false;
	
	/**
	 * Becomes true once a base frame size is known, from setFrameInitWH or the first usable layout
	 * pass; until then a layout pass only records the base.
	 */
	private boolean hasBeenCalled = false;
	
	/**
	 * One wrapper per managed component, in the order added; positions and changeable sizes are
	 * scaled from the wrapper's frozen values rather than the current ones, so rounding does not
	 * add up across resizes.
	 */
	List<ComponentWrapper> cs = new ArrayList<ComponentWrapper>();
	
	/**
	 * -1 marks the base width as unset; resizeAllComponents fills it on the first usable pass.
	 */
	int initialFrameWidth = -1;
	
	int initialFrameHeight = -1;
	
	/**
	 * Snapshot of a component's size and location at wrap time, the values every later resize
	 * scales from.
	 */
	private class ComponentWrapper
	{
		Component component;
		int initialWidth;
		int initialHeight;
		int initialX;
		int initialY;
		boolean isWidthChangeable;
		boolean isHeightChangeable;
		
		public ComponentWrapper(Component c_)
		{
			component = c_;
			initialWidth = (int) component.getSize().getWidth();
			initialHeight = (int) component.getSize().getHeight();
			initialX = (int) component.getLocation().getX();
			initialY = (int) component.getLocation().getY();
			
			isWidthChangeable = isWidthChangeable();
			isHeightChangeable = isHeightChangeable();
		}
		
		public String getName()
		{
			return component.getName();
		}
		
		public String toString()
		{
			return A.s("name=", component.getName(), ", ",
					 "isWidthChangeable=", isWidthChangeable, ", ",
					 "isHeightChangeable=", isHeightChangeable,
					 
			         "initialWidth=", initialWidth, ", ",
			         "initialHeight=", initialHeight, ", ",
			         "initialX=", initialX, ", ",
			         "initialY=", initialY
				   );
		}
		
		/**
		 * Only labels keep their width; every other component stretches horizontally.
		 */
		private boolean isWidthChangeable()
		{
			if (component instanceof JLabel) return false;
			
			return true;
		}
		
		/**
		 * Single-line controls (text fields, buttons, combo boxes) and labels keep their height;
		 * other components, such as text areas, scale vertically.
		 */
		private boolean isHeightChangeable()
		{
			if (component instanceof JTextField) return false;			
			
			if (component instanceof JButton) return false;
			
			if (component instanceof JComboBox) return false;
			
			if (component instanceof JLabel) return false;
			
			return true;
		}
	}
	
	/**
	 * Sets the base frame size that scaling compares against; called before the first layout pass,
	 * it takes the place of the size that pass would record.
	 */
	public void setFrameInitWH(int width, int height)
	{
		// A size of 0 (a frame not yet sized) is no base; the first real layout size becomes it.
		if ((width == 0) || (height == 0)) return;
		
		initialFrameWidth = width;
		
		initialFrameHeight = height;
		
		if (debug) A.p("setFrameInitWH width to ", initialFrameWidth, " height to ", initialFrameHeight);
		
		hasBeenCalled = true;
	}
	
	/**
	 * Container passes adds for a LayoutManager2 to this overload; the constraint is ignored and
	 * the wrapper freezes the component's current bounds, so bounds must be set before the
	 * component is added.
	 */
	public void addLayoutComponent(Component comp, Object c) 
	{
		if (cs == null) 
		{
			cs = new ArrayList<ComponentWrapper>();
		}
		
		cs.add( new ComponentWrapper(comp) );
	}

	/**
	 * Container sends adds for a LayoutManager2 through the other overload, so this one runs only
	 * when called directly; it prints each call.
	 */
	public void addLayoutComponent(String name, Component comp) 
	{
		p("addLayoutComponent ( ", comp, " )");
		
		cs.add( new ComponentWrapper(comp) );
	}

	/**
	 * Returns becomes * what2 / what, multiplying first so integer division truncates only once: a
	 * base frame width of 400, a frame width of 600 and a component width of 100 give 60000 / 400
	 * = 150.
	 */
	private int getEq(int what, int becomes, int what2)
	{
		return (becomes * what2) / what;
	}
	
	private Dimension d(int w, int h)
	{
		return new Dimension(w,h);
	}
	
	/**
	 * Positions always scale; sizes scale only where the wrapper allows it, and heights get an
	 * extra reduction when the frame is shorter than its base.
	 */
	private void resizeAllComponents(int frameWidth, int frameHeight)
	{
		if (debug) p("resizeAllComponentsWidth ( ", frameWidth, ", ", frameHeight,  " )");
		
		// Both dimensions negative, both 1 or both 0 mean the frame has no real size yet, so
		// nothing is recorded or moved.
		if (
			   ( (frameWidth < 0) && (frameHeight < 0) )
			||
			   ( (frameWidth == 1) && (frameHeight == 1) )
			||
			   ( (frameWidth == 0) && (frameHeight == 0) )
		   )
			return;
		
		if (!hasBeenCalled)
			{
				// Only -1 counts as unset; without setFrameInitWH this size becomes the base.
				if (initialFrameWidth == -1) initialFrameWidth = frameWidth;
				
				if (initialFrameHeight == -1) initialFrameHeight = frameHeight;
				
				hasBeenCalled = true;
				
				if (debug) A.p("initialising frame width to ", initialFrameWidth, " height to ", initialFrameHeight);
			}
		else
			{
				int w=0;
				int h=0;
				int newW=0;
				int newH=0;
				int newX=0;
				int newY=0;
				boolean isChanged=false;
				ComponentWrapper c = null;
				
				for (int i=0;i<cs.size();i++)
					{
						c = cs.get(i);
						
						if (debug) p("resizing ", c);
						
						// A fixed dimension keeps the component's current value; only a changeable
						// one is overwritten below.
						w = (int) c.component.getSize().getWidth();
						h = (int) c.component.getSize().getHeight();
						
						isChanged=false;
						
						if (c.isWidthChangeable)
							{
								newW = getEq(initialFrameWidth, frameWidth, c.initialWidth);
								
								isChanged = true;
								
								w = newW;
							}
						
						if (c.isHeightChangeable)
							{
								newH = getEq(initialFrameHeight, frameHeight, c.initialHeight);
								
								if (debug) A.p("frame height=", frameHeight, " comp '", c.component.getName(), "' new h=", newH);
								
								isChanged = true;
								
								if (debug) A.p(c.getName(), ", h=", h, ", newH=", newH);
								
								//when the frame shrinks, reduce the height further, more for a larger shrink
								if (frameHeight < initialFrameHeight)
								{
									// The reduction grows in steps of 13: a base height of 600 and
									// a frame height of 400 give diff 200, which passes only the
									// 160 step, so addition is 26; a component first 120 high
									// scales to 400 * 120 / 600 = 80 and is set to 54.
									int diff = initialFrameHeight - frameHeight;
									
									int addition =  0;
									
									if (debug) A.p(  "initialFrameHeight=", initialFrameHeight, ", currentFrameHeight=", frameHeight, "\n",
                              "diff : ", diff);
									
									addition = 13;
									
									if (diff > 160)  addition = addition + 13;
									
									if (diff > 320)  addition = addition + 13;
									
									if (diff > 470)  addition = addition + 13;
									
									if (diff > 565)  addition = addition + 13;
									
									newH = newH - addition;
								}
								
								h = newH;
							}
						
						if (isChanged) 
						{							
							c.component.setSize( d(w, h) );
						}
							
						// Location scales from the frozen position for every component, even one
						// whose size is fixed, so with a base width of 400 and a frame 600 wide an
						// x of 20 becomes 30.
						newX = getEq(initialFrameWidth, frameWidth, c.initialX);
						
						newY = getEq(initialFrameHeight, frameHeight, c.initialY);
                  if (debug) A.p("comp '", c.component.getName(), "' initialY=", c.initialY, ", newY=", newY);
						c.component.setLocation(newX, newY);
						
						if (debug) A.p(  c.component.getName(), ".setLocation ( x=", newX, ", y=", newY, ")"  );
					}
			}
	}
	
	/**
	 * Steps a label's font size down one point at a time until its line height is at most h, then
	 * up until it is at least h, so it ends with a height of at least h; other components are left
	 * alone. Each step prints whether or not debug is on.
	 */
	public void resizeComponentContent(Component comp, int w, int h)
	{
		//fit a label's font height to the given height
		
		if (comp instanceof JLabel)
		{
			int fontheight = comp.getFontMetrics(comp.getFont()).getHeight();
			
			int oldsize=0;
			int newsize=0;
			
			while (fontheight > h)
			{
		        Font f = comp.getFont();
		        
		        oldsize = f.getSize();
		        newsize = oldsize - 1;
		        f = new Font ( f . getName() , f . getStyle(), newsize ); //new size
		        A.p( "size was ", f.getSize(), " now size is ", newsize );
		        comp.setFont(f);
		        fontheight = comp.getFontMetrics(comp.getFont()).getHeight();
		        
		        if (debug) A.p("fontheight=", fontheight, ", jlabelheight=", h, ", fontsize=", f.getSize());
		    }
			
			while (fontheight < h)
			{
				Font f = comp.getFont();
		        
				oldsize = f.getSize();
				newsize = oldsize + 1;
				f = new Font(f . getName(), f . getStyle(), newsize ); //new size
				A.p("size was ", f.getSize(), " now size is ", newsize);
				comp.setFont(f);
				fontheight = comp.getFontMetrics(comp.getFont()).getHeight();
		        
				if (debug) A.p("fontheight=", fontheight, ", jlabelheight=", h, ", fontsize=", f.getSize());
			}
		}
	}
	
	/**
	 * Matches by component name rather than identity and removes only the first wrapper with that
	 * name.
	 */
	public void removeLayoutComponent(Component comp) 
	{
		for (int i=0;i<cs.size();i++)
		{
			if (comp.getName().equals( cs.get(i).getName() )  )
			{
				cs.remove(i);
				
				return;
			}
		}
	}
	
	public void invalidateLayout(Container t) 
	{
		if (debug) p("invalidateLayout ( ", t, " )");
	}

	public float getLayoutAlignmentX(Container t)
	{
		if (debug) p("getLayoutAlignmentX ()");
		
		return 0.0f;
	}
	
	public float getLayoutAlignmentY(Container t) 
	{
		if (debug) p("getLayoutAlignmentY ()");
		
		return 0.0f;
	}

	public Dimension maximumLayoutSize(Container t) 
	{
		// no limit, as a container has without a LayoutManager2; 0 x 0 would shrink a JPanel2 in a JPanelBox to nothing
		return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
	}

	public Dimension preferredLayoutSize(Container p) 
	{
		// The layout reports the container's current size, so a frame packed around it keeps that
		// size; in a viewport (JFrame2's scroll pane) it asks for none, so the viewport sizes it to
		// the window as it grows and as it shrinks.
		if (p.getParent() instanceof JViewport) return new Dimension(0,0);
		
		return p.getSize();
	}
	
	public Dimension minimumLayoutSize(Container p) 
	{
		return p.getSize();
	}
	
	/**
	 * The container must be a JPanel2, because the size scaled against is its frameParent's, not
	 * the panel's own.
	 */
	public void layoutContainer(Container jpanel)
	{
		 if (debug) A.p("layoutContainer ()", A.millis(), " : isDesignMode : ", isDesignMode);
		 
		 if (isDesignMode) return;
		 
		 int frameWidth=0, frameHeight=0;
		 
		 Container frame = ((JPanel2) jpanel).frameParent;
		 
		 Dimension d = frame.getSize();
		 
		 frameWidth = (int) d.getWidth();
		 
		 frameHeight = (int) d.getHeight();
		 
		 if (debug) A.p("layoutContainer : frame resized to w=", frameWidth, ", h=", frameHeight);
		 
		 if (
			  ( (frameWidth < 0) && (frameHeight < 0) )
			  ||
			  ( (frameWidth == 1) && (frameHeight == 1) )
			  ||
			  ( (frameWidth == 0) && (frameHeight == 0) )
			) 
		    return;
       
       resizeAllComponents(frameWidth, frameHeight);
    }
	
	/**
	 * Builds the demo on the event dispatch thread, where Swing components are meant to be
	 * created.
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				main_helper();
			}
		});
	}
	
	/**
	 * Registers a button, two text areas and a label under names in a map, which JPanel2 receives
	 * along with a config file path and the frame.
	 */
	public static void main_helper()
	{
		HashMap<String,JComponent> vars = new HashMap<String,JComponent>(); 
		
		DecorSetting ds = new DecorSetting();
		
		JButton2 a = new JButton2("hello", ds)
		{
			public void onClick()
			{
				A.println("hello JButton2 is clicked");
			}
		};
		
		JTextArea2 t1 = new JTextArea2(ds, "row=5, col=5");
		
		JTextArea2 t2 = new JTextArea2(ds, "row=5, col=5");
		
		vars.put("t1", t1);
		
		vars.put("a", a);
		
		vars.put("t2", t2);
		
		vars.put( "hello_label", new JLabel("hello") );
		
		JFrame2 f = new JFrame2();
		
		JPanel2 p = new JPanel2("/home/demo/synonym3/blank_config.txt", vars, f, ds);
		
		f.getContentPane().add(p);
		
		f.center();
		
		f.setVisible(true);
		
		A.p("final w = ", p.getBounds().getWidth(), 
			"final h = ", p.getBounds().getHeight() ) ;
		
		A.p("final p : ", p);
	}
	
	public EasyLayout()
	{
	}
	
	public EasyLayout(boolean isDesignMode_)
	{
		this();
		
		isDesignMode = isDesignMode_;
	}
	
	/**
	 * Wraps every component in the map with its current bounds; the wrapper order follows HashMap
	 * iteration and is not fixed.
	 */
	public EasyLayout(HashMap<String,Component> v)
	{
		this();
		
		A.p("here");
		
		Set<String> s = v.keySet();
		
		Iterator<String> i = s.iterator();
		
		Component c = null;
		
		String compName = null;
		
		ComponentWrapper cw = null;
		
		while ( i.hasNext() )
		{
			A.p("here");
			
			compName = i.next();
			
			c = v.get(compName);
			
			cw = new ComponentWrapper(c);
			
			A.p(cw, " is added");
			
			cs.add(cw);
		}
	}
	
	/**
	 * Prints the arguments back to back followed by a newline, whether or not debug is on.
	 */
	public void p(Object... as)
	{
		for (int i=0;i<as.length;i++) System.out.print(as[i]);
		
		System.out.println();
	}
	
	public String toString()
	{
		return "EasyLayout";
	}
	
	/**
	 * Bounds are set before each add, since the wrapper freezes them at add time; pack then takes
	 * the panel's 300 by 300 size from preferredLayoutSize.
	 */
	public static void main2(String[] args)
	{
		JFrame f = new JFrame();
		
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		JPanel p = new JPanel();
		
		p.setSize(300, 300);
		
		p.setLayout(new EasyLayout());
		
		JButton a = new JButton("hahaha");
		
		a.setBounds(10, 10, 20, 20);
		
		JButton b = new JButton("hahaha");
		
		b.setBounds(10, 50, 20, 20);
		
		p.add("a", a);
		
		p.add("b", b);
		
		f.setSize(300, 300);
		
		f.setLocationRelativeTo(null);
		
		f.setContentPane(p);
		
		f.pack();
		
		f.setVisible(true);
	}
}
