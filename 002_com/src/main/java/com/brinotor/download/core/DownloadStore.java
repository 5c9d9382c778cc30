/*
 * Process-wide Observable registry of download configurations and tasks, keyed by the
 * DownloadEntity id. Status commands write a new value into the entity and then notify observers.
 * java.util.Observable calls observers synchronously on the calling thread, so they may run on a
 * download worker thread or on the main thread, depending on the caller. Each notification follows
 * setChanged, because Observable drops notifyObservers calls without it. Writes to the
 * configuration map take configLock, and writes to the task map take taskLock.
 */
package com.brinotor.download.core;

import com.brinotor.download.entities.DownloadEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class DownloadStore extends Observable {
	
	/**
	 * Argument sent by removeTask; DownloadObserver compares against it with equals to call
	 * onUpdateAction.
	 */
	public static final String UPDATE_ACTION = "updata_action";
	
	private static DownloadStore instance;
	
	private Object taskLock = new Object();
	
	private Object configLock = new Object();
	
	/**
	 * configurations cache download config. 
	 */
	private HashMap<String, DownloadFileConfiguration> configurations = new HashMap<String, DownloadFileConfiguration>();
	
	private HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
		
	private DownloadStore(){
		
	}
	
	public static DownloadStore getInstance(){
		if(instance == null){
			synchronized (DownloadStore.class) {
				if(instance == null){
					instance = new DownloadStore();
				}
			}
		}
		return instance;
	}
	
	/**
	 * add configuration to memory. 
	 * 
	 * @param configuration
	 */
	protected void addConfiguration(DownloadFileConfiguration configuration){
		// A configuration whose entity is null is not stored; a repeated id replaces the earlier
		// entry.
		String id = null;
		DownloadEntity downloadEntity = configuration.getDownloadEntity();
		
		if(downloadEntity != null){
			id = downloadEntity.getId();
			
			if(id == null){
				new IllegalArgumentException("download id is not set");
			}
			
			synchronized (configLock) {
				configurations.put(id, configuration);
			}
		}
	}
	
	
	/**
	 * add configuration to memory. 
	 * 
	 * @param configuration
	 */
	protected void putConfiguration(DownloadFileConfiguration configuration){
		String id = null;
		DownloadEntity downloadEntity = configuration.getDownloadEntity();
		
		if(downloadEntity != null){
			id = downloadEntity.getId();
			
			if(id == null){
				new IllegalArgumentException("download id is not set");
			}
			
			synchronized (configLock) {
				configurations.put(id, configuration);
			}
		}
	}
	
	/**
	 * get configurations from memory. 
	 */
	protected HashMap<String, DownloadFileConfiguration> getConfigurations(){
		// Returns the live map itself, which later puts change.
		return configurations;
	}
	
	protected void putTask(String id, DownloadTask task){
		
		synchronized (taskLock) {
			tasks.put(id, task);
		}
	}

	
	/**
	 * Removal notifies with UPDATE_ACTION rather than a configuration, so observers get
	 * onUpdateAction.
	 */
	protected void removeTask(String id){
		synchronized (taskLock) {
			tasks.remove(id);
		}
		
		setChanged();
		notifyObservers(UPDATE_ACTION);
	}
	
	protected DownloadTask getTask(String id){
		DownloadTask task = tasks.get(id);
		return task;
	}
	
	protected int getTaskCount(){
		int count = tasks.size();
		return count;
	}
	
	/**
	 * An unknown id leaves the map unchanged and notifies with null, which DownloadObserver treats
	 * as a full reload through onConfigurationsLoaded.
	 */
	protected void start(String id){
		updateStatus(id, 1);
		
		setChanged();
		notifyObservers(configurations.get(id));
	}
		

    /**
     * Status 5 also sets the configuration's resume flag inside updateStatus.
     */
    protected void resume(String id) {
		updateStatus(id, 5);
		
		setChanged();
		notifyObservers(configurations.get(id));
	}
	
	protected void pause(String id){
		updateStatus(id, 2);
		
		setChanged();
		notifyObservers(configurations.get(id));
	}
	
	protected void pauseByPrefix(String prefixUrl){
		synchronized (configLock) {
			for (Map.Entry<String, DownloadFileConfiguration> entry : configurations.entrySet()) {
				// Plain startsWith on the key: prefix "abc" matches "abc" and "abc1" but not
				// "xabc".
				if(entry.getKey().startsWith(prefixUrl)){
					entry.getValue().getDownloadEntity().setStatus(2);
				}
			}
		}
		
		setChanged();
		// The cast only selects the notifyObservers(Object) overload; observers receive null and
		// reload all configurations.
		notifyObservers((DownloadFileConfiguration)null);
	}
	
	protected void pauseAll(){
		synchronized (configLock) {
			for (Map.Entry<String, DownloadFileConfiguration> entry : configurations.entrySet()) {
				entry.getValue().getDownloadEntity().setStatus(2);
			}
		}
		
		setChanged();
		notifyObservers((DownloadFileConfiguration)null);
	}
	
	
	protected void startAll(){
		synchronized (configLock) {
			for (Map.Entry<String, DownloadFileConfiguration> entry : configurations.entrySet()) {

				entry.getValue().getDownloadEntity().setStatus(1);
			}
		}
		
		setChanged();
		notifyObservers((DownloadFileConfiguration)null);
	}
	
	/**
	 * Does nothing if the id is unknown or its entity is null; the put under configLock stores the
	 * same object again under its id.
	 */
	private void updateStatus(String id, int statue){
		HashMap<String, DownloadFileConfiguration> configurations = this.configurations;
		DownloadFileConfiguration configuration = configurations.get(id);
		
		if(configuration != null ){
			DownloadEntity downloadEntity = configuration.getDownloadEntity();
			if(downloadEntity != null){
				
				if(statue == 5){
					configuration.setResume(true);
				}
				
				downloadEntity.setStatus(statue);
				
				synchronized (configLock) {
					configurations.put(id, configuration);
				}
			}
		}
	}
	
	/**
	 * Returns -1 for an unknown id or for a configuration without an entity.
	 */
	protected int getStatus(String id){
		int status = -1;
		HashMap<String, DownloadFileConfiguration> configurations = this.configurations;
		DownloadFileConfiguration configuration = configurations.get(id);
		if(configuration == null){
			status = -1;
		}else{
			DownloadEntity downloadEntity = configuration.getDownloadEntity();
			if(downloadEntity != null){
				status = downloadEntity.getStatus();
			}
		}
		
		return status;
	}
	
	/**
	 * Stores the configuration under its entity id and notifies observers with it;
	 * DownloadObserver then reads its notified flag and status to pick a callback. Nothing happens
	 * when the configuration or its entity is null.
	 */
	protected void updateConfiguration(DownloadFileConfiguration configuration){
		if(configuration != null){
			DownloadEntity downloadEntity = configuration.getDownloadEntity();
			if(downloadEntity != null){
				String id = downloadEntity.getId();
				if(id == null){
					new IllegalArgumentException("download id is not set");
				}
				
				synchronized (configLock) {
					configurations.put(id, configuration);
				}
				
    			setChanged();
    			notifyObservers(configuration);
			}
		}
	}
	
				
	/**
	 * notifyObservers with no argument passes null, which DownloadObserver turns into
	 * onConfigurationsLoaded.
	 */
	protected void notifyChanged(){
		setChanged();
		notifyObservers();
	}
}
