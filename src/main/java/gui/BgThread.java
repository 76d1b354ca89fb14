/*
 * Calls doTask over and over until shutdown clears the volatile go flag.
 */
package gui;

public class BgThread extends Thread{
    public volatile boolean go = true;
	public BgThread(String name_){
		super(name_);
	}
	public void doTask(){
	}
	public void shutdown(){
	  go = false;
	}
	public void run(){
		while(go){
			doTask();
		}
	}	
}
