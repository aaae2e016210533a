/*
 * Reads and writes user rows and per-user authorization-code rows in a SQLite database reached
 * through the shared AppData.dbHelper. Each method opens the writable database itself. It then
 * either binds arguments into a raw query and maps cursor rows onto User or User_Auth objects by
 * column name, or fills ContentValues for insert, update or delete. Every failure is logged and
 * rethrown unchanged, so callers still see the original exception. Passwords pass through
 * SecurityUtil.getHash with "SHA-256" and AppData.salt before storage. The two user-listing
 * queries skip the row whose USER_NAME is 'master'.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.User;
import com.galnerex.model.User_Auth;
import com.galnerex.util.SecurityUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserDaoImpl implements UserDao {
	public static final Logger log = LoggerFactory.getLogger(UserDaoImpl.class);

	/**
	 * Collects every USER_AUTHORIZATIONS row whose USER_ID equals user.id, in cursor order, and
	 * returns an empty list when none match; only user.id is read from the argument.
	 */
	public List<User_Auth> getUserAuthList(User user) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();		
		List<User_Auth> list = new ArrayList<>();
		
		try{
			
			String query ="SELECT ID, USER_ID, AUTH_CODE, ENABLED FROM USER_AUTHORIZATIONS WHERE USER_ID=?";

			// try-with-resources closes the cursor even when mapping a row throws.
			try(Cursor rs = db.rawQuery(query, new String[] { String.valueOf(user.id) })){				
				while(rs.moveToNext()) { 		
					// Columns are found by name, so the SELECT order does not matter, but each
					// name read here must appear in the select list.
					int id = rs.getInt( rs.getColumnIndex( "ID"));
					int userId = rs.getInt( rs.getColumnIndex( "USER_ID"));
					int authCode = rs.getInt( rs.getColumnIndex( "AUTH_CODE"));
					int enabled = rs.getInt( rs.getColumnIndex( "ENABLED"));
					User_Auth ua = new User_Auth(id, userId, authCode, enabled);	
					list.add(ua);			
				}
			}		
		
		}catch( Throwable t){
			// Rethrowing a caught Throwable compiles without a throws clause because the try body
			// throws only unchecked exceptions.
			log.error("db error. getUserAuthList: ", t);
			throw(t);
		}

		return list;
	
	}
	
	/**
	 * ID is not put, so the database assigns it; insertOrThrow raises SQLException on a constraint
	 * failure instead of returning -1.
	 */
	public void insertAuth(User_Auth user_auth) {
		
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues content = new ContentValues();
		
		try{	
			content.put("USER_ID", user_auth.userId);
			content.put("AUTH_CODE", user_auth.authCode);
			content.put("ENABLED", user_auth.enabled);
			db.insertOrThrow("USER_AUTHORIZATIONS", null, content);
		}catch( Throwable t){
			log.error("db error. insertAuth: ", t);
			throw(t);
		}

	}
	
	/**
	 * Finds the row by user_auth.id and overwrites all three columns; an id with no row changes
	 * nothing and raises no error.
	 */
	public void updateAuth(User_Auth user_auth) {
		
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues content = new ContentValues();
		
		try{	
			content.put("USER_ID", user_auth.userId);
			content.put("AUTH_CODE", user_auth.authCode);
			content.put("ENABLED", user_auth.enabled);
			db.update("USER_AUTHORIZATIONS", content, "ID"+"=?", new String[] { Integer.toString(user_auth.id) });  
		}catch( Throwable t){
			log.error("db error. insertAuth: ", t);
			throw(t);
		}

	}	
	
	/**
	 * Returns the first row for the id, or null when there is none; the loop returns on its first
	 * pass, so it acts as an if.
	 */
	public User getUser(int userId) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		
		try{
			
	        String query =  "SELECT USER_NAME, ROLE, PASSWORD, ENABLED FROM USER WHERE ID=?";
	        try(Cursor rs = db.rawQuery(query, new String[] { String.valueOf(userId) })){                                    
	             while(rs.moveToNext()) {
					String userName = rs.getString(rs.getColumnIndex("USER_NAME"));
					String password = rs.getString(rs.getColumnIndex("PASSWORD"));
					int roleCode = rs.getInt(rs.getColumnIndex("ROLE"));
					int enabled = rs.getInt(rs.getColumnIndex("ENABLED"));
					return new User(userId, userName, password, roleCode, enabled);
	             }	             
	        }        
			
			return null;
		
		}catch( Throwable t){
			log.error("db error. getUser: ", t);
			throw(t);
		}

	}

	/**
	 * The auth code comes first here, but the query binds the user id first: isUserAuthorized(7,
	 * 3) looks for USER_ID=3 and AUTH_CODE=7.
	 */
	public boolean isUserAuthorized(int autcode, int user_id) {

		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		boolean returnVal = false;
		
		try{
		
	        String query = "SELECT ENABLED FROM USER_AUTHORIZATIONS WHERE USER_ID=? AND AUTH_CODE =?";
	        		
	        try(Cursor rs = db.rawQuery(query, new String[] { String.valueOf(user_id), String.valueOf(autcode)})){                                    
	             while(rs.moveToNext()) {
					// Only ENABLED equal to exactly 1 counts; 0, any other value, or no matching
					// row gives false. If several rows match, the first one the cursor returns
					// decides.
					returnVal = (rs.getInt(rs.getColumnIndex("ENABLED")) == 1) ? true : false;
					return returnVal;//		ola la de yazdim altin sadece tek bir kayit vardir							
	             }	             
	        }        
			
			return returnVal;
		
		}catch( Throwable t){
			log.error("db error. isUserAuthorized: ", t);
			throw(t);
		}

	}

	
	/**
	 * The role is copied from the argument rather than read from the column; there is no ORDER BY,
	 * so the order is whatever SQLite returns.
	 */
	public List<User> getUserList(int role) {
		
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<User> list = new ArrayList<>();

		try{
			
	        String query = "SELECT ID, USER_NAME, ENABLED , PASSWORD FROM USER WHERE ROLE=? AND USER_NAME <> 'master'";  
	       
	        try(Cursor rs = db.rawQuery(query, new String[] { String.valueOf(role) })){                                    
	             while(rs.moveToNext()) {
					User user = new User(rs.getInt(rs.getColumnIndex("ID")), rs.getString(rs.getColumnIndex("USER_NAME")), rs.getString(rs.getColumnIndex("PASSWORD")), role, rs.getInt(rs.getColumnIndex("ENABLED")));
					list.add(user);
	            }	             
	       }        
			
			return list;
		
		}catch( Throwable t){
			log.error("db error. getUserList: ", t);
			throw(t);
		}

	}

	/**
	 * Covers all roles, sorted by USER_NAME; null is passed as the argument array because the
	 * query has no placeholders.
	 */
	public List<User> getUserList() {
		
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<User> list = new ArrayList<>();

		try{
			
	        String query = "SELECT ID, USER_NAME, PASSWORD, ROLE, ENABLED FROM USER WHERE USER_NAME <> 'master' ORDER BY USER_NAME";  
	        
	       
	        try(Cursor rs = db.rawQuery(query,null)){                                    
	             while(rs.moveToNext()) {
					User user = new User(rs.getInt(rs.getColumnIndex("ID")), rs.getString(rs.getColumnIndex("USER_NAME")), rs.getString(rs.getColumnIndex("PASSWORD")), rs.getInt(rs.getColumnIndex("ROLE")), rs.getInt(rs.getColumnIndex("ENABLED")));
					list.add(user);
	            }	             
	       }        
			
			return list;
		
		}catch( Throwable t){
			log.error("db error. getUserList: ", t);
			throw(t);
		}

	}	
	
	/**
	 * A null name returns null before any query runs; otherwise the first row with that exact name
	 * is returned.
	 */
	public User getUser(String userName) {

		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		
		if(userName==null) {
			return null;
		}
		
		try{

	        String query = "SELECT ID, ROLE, PASSWORD, ENABLED FROM USER WHERE USER_NAME=?";
	        	
	        try(Cursor rs = db.rawQuery(query, new String[] { userName })){                                    
	             while(rs.moveToNext()) {
					int id = rs.getInt(rs.getColumnIndex("ID"));
					String password = rs.getString(rs.getColumnIndex("PASSWORD"));
					int roleCode = rs.getInt(rs.getColumnIndex("ROLE"));
					int enabled = rs.getInt(rs.getColumnIndex("ENABLED"));
					return new User(id, userName, password, roleCode, enabled);
	             }	             
	        }        
			
			return null;
		
		}catch( Throwable t){
			log.error("db error. getUser: ", t);
			throw(t);
		}
		
	}

	/**
	 * Declared throws Throwable because the hashing call sits in the try; a null password makes
	 * equals throw NullPointerException.
	 */
	public void insert(User thisUser) throws Throwable {

		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues content = new ContentValues();
		
		try{	
			content.put("USER_NAME", thisUser.username);
			// An empty password is stored as an empty string and is not hashed; "abc" is stored as
			// getHash("abc", "SHA-256", AppData.salt).
			content.put("PASSWORD", (thisUser.password.equals("")? "" : SecurityUtil.getHash(thisUser.password, "SHA-256", AppData.salt)));
			content.put("ROLE", thisUser.roleCode);
			content.put("ENABLED", thisUser.enabled);
			db.insertOrThrow("USER", null, content);
		}catch( Throwable t){
			log.error("db error. insert: ", t);
			throw(t);
		}
		
	}
	
	/**
	 * Changes only the PASSWORD column of the row with user.id, and newPass is hashed even when it
	 * is empty.
	 */
	public void update(User user, String newPass) throws Throwable {
		
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues content = new ContentValues();
		
		try{	
			content.put("PASSWORD", SecurityUtil.getHash(newPass, "SHA-256", AppData.salt));	       
			db.update("USER", content,"ID"+"=?", new String[] { Integer.toString(user.id) });        

		}catch( Throwable t){
			log.error("db error. update2: ", t);
			throw(t);
		}

	}
	
	/**
	 * Name, enabled flag and role are always overwritten. The password is handled by the branch
	 * below.
	 */
	public void update(User user, boolean resetPass) throws Throwable {
		
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues content = new ContentValues();
		
		try{	
			content.put("USER_NAME", user.username);			
			content.put("ENABLED", user.enabled); 
			// With resetPass true the password becomes empty. Otherwise an empty user.password
			// puts no PASSWORD value, so the stored one is kept.
			if (resetPass == true)
				content.put("PASSWORD", "");
			else if(!user.password.equals(""))
				// a 64-character password is taken as an already stored SHA-256 hash
				content.put("PASSWORD", (user.password.length()==64? user.password : SecurityUtil.getHash(user.password, "SHA-256", AppData.salt)));		
			content.put("ROLE", user.roleCode);	       
			db.update("USER", content,"ID=?", new String[] { Integer.toString(user.id) });        

		}catch( Throwable t){
			log.error("db error. update: ", t);
			throw(t);
		}

	}
	
	/**
	 * Touches only the USER table; deleteUserAuth removes the user's USER_AUTHORIZATIONS rows. An
	 * id with no row deletes nothing.
	 */
	public void delete(int userId) {
		
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		
		try{
			db.delete("USER", "ID = "+userId, null); 
		}catch( Throwable t){
			log.error("db error. delete: ", t);
			throw(t);
		}
		
	}
	
	
	/**
	 * Removes every authorization row of the user; zero matching rows is not an error.
	 */
	public void deleteUserAuth(int userid) {
		
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		
		try{
			db.delete("USER_AUTHORIZATIONS", "USER_ID = "+userid, null); 
		}catch( Throwable t){
			log.error("db error. deleteCourierOrder: ", t);
			throw(t);
		}

	}


}
