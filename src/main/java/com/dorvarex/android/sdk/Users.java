package com.dorvarex.android.sdk;

import com.dorvarex.android.sdk.util.InterfaceTypeAdapter;
import com.dorvarex.android.sdk.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;

/**
 * The management layer for the stored users of the application.
 */
public abstract class Users {
    /**
     * Users are kept in memory under their username and loaded from this file on first access.
     */
    private final static transient String USERS_FILE = "users.json";
    protected static HashMap<String, User> users;

    /**
     * @param userId The unique user ID for the user to retrieve.
     * @return The User instance with the matching user ID, or null if not found.
     */
    public static User fetch(String userId) {
        return getUsers().get(userId);
    }

    /**
     * @return A collection with all User instances stored on the internal file system.
     */
    public static Collection<User> fetchAll() {
        return getUsers().values();
    }

    private static Gson getGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Transient and static fields are excluded from the JSON.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC);
        // The adapter is registered for the abstract User class so that concrete subclasses can be
        // written to and read from JSON.
        gsonBuilder.registerTypeAdapter(User.class, new InterfaceTypeAdapter());
        return gsonBuilder.create();
    }

    /**
     * @return The map of User instances.  This map will contain all user instances that have been saved to the file system.
     */
    public static HashMap<String, User> getUsers() {
        if (Users.users == null) {
            Users.users = new HashMap<>();
            try {
                if (FileUtils.exists(USERS_FILE)) {
                    String users = FileUtils.readFromFile(USERS_FILE, true);
                    // A corrupt file leaves an empty map; the next persist with any user then
                    // overwrites the file.
                    Users.users = (HashMap<String, User>)getGsonBuilder().fromJson(users, new TypeToken<HashMap<String, User>>() {
                    }.getType());
                    if (Users.users == null) {
                        Users.users = new HashMap<>();
                    }
                }
            } catch (Exception e) {
                Logger.e("Users file corrupted.  Cannot deserialize");
                Logger.logException(e);
            }
        }
        return Users.users;
    }

    /**
     * Persist the "users" which includes the credentials and configurations.
     */
    public static void persist() {
        // An empty map is written too, so removing every user clears the file.
        if (users != null) {
            String usersJson = getGsonBuilder().toJson(Users.users, new TypeToken<HashMap<String, User>>() {
            }.getType());
            FileUtils.writeToFile(USERS_FILE, usersJson, true);
        }
    }

    public static void save(User user) {
        // A user with the same username replaces the earlier entry, and the whole map is then
        // rewritten.
        getUsers().put(user.username, user);
        persist();
    }
}
