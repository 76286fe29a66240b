/*
 * Opens one JDBC connection to a MySQL database and makes sure the player, friends and extra
 * tables exist. The connection lives in a static field, so every instance shares it, and a later
 * connect on any instance replaces it for all of them. The constructor connects first and creates
 * the tables only when hasConnection reports an open connection; callers then reach the database
 * through getConnection.
 */
package taldatra.files.utils.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.Bukkit;

public class MySQL {

    /**
     * Static and shared by all instances; null until a connect succeeds.
     */
    private static Connection connection;
    private String host;
    private String port;
    private String database;
    private String username;
    private String password;

    public MySQL(String host, String port, String database, String username, String password){
        this.host = host;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;

        connect();

        if(hasConnection()){
            // All three statements share one try block, so a failure in an earlier CREATE skips
            // the later ones and only prints the stack trace.
            try{
                try(PreparedStatement ps = connection.prepareStatement("CREATE TABLE IF NOT EXISTS player (id int primary key auto_increment,uuid varchar(100),scoreboard tinyint(1),inv_animation tinyint(1),scrollsounds tinyint(1),sb_animation tinyint(1),sneak_inv tinyint(1),doublejump tinyint(1),login_pos tinyint(1),speed tinyint(1),mute tinyint(1),coins int)")){
                    ps.executeUpdate();
                }
                try(PreparedStatement ps2 = connection.prepareStatement("CREATE TABLE IF NOT EXISTS friends (id int primary key auto_increment,uuid varchar(100),friends varchar(100),friend_requests varchar(100),friend_dispatchs varchar(100),party_request tinyint(1),friend_request tinyint(1),friend_teleport tinyint(1),friend_online_state tinyint(1))")){
                    ps2.executeUpdate();
                }
                try(PreparedStatement ps3 = connection.prepareStatement("CREATE TABLE IF NOT EXISTS extra (id int primary key auto_increment,uuid varchar(100),active_gadget varchar(30),active_boots varchar(30),active_head varchar(30),active_transform varchar(30),active_pet varchar(30),active_petname varchar(30),features varchar(30))")){
                    ps3.executeUpdate();
                }
            }catch (SQLException throwables){
                throwables.printStackTrace();
            }
        }
    }

    public void connect(){
        // A connection made before is closed first, as the new one replaces it in the shared field.
        disconnect();
        try{
            connection = DriverManager.getConnection("jdbc:mysql://"+host+":"+port+"/"+database, username, password);
        }catch (SQLException throwables){
            // On failure the field keeps its previous value, which after disconnect is a closed
            // connection or null, so hasConnection then reports false.
            Bukkit.getConsoleSender().sendMessage("[MySQL] §cCould not connect to MySQL");
            Bukkit.getConsoleSender().sendMessage("[MySQL] §cPlease note that this may cause problems when using this plugin.");
        }
    }

    public Boolean hasConnection(){
        // False also once disconnect has closed the connection.
        try{
            return connection != null && !connection.isClosed();
        }catch (SQLException throwables){
            return false;
        }
    }

    public void disconnect(){
        // Closing is skipped when there is no open connection, so calling disconnect twice does
        // nothing the second time.
        if(hasConnection()){
            try{
                connection.close();
            }catch (SQLException throwables){
                throwables.printStackTrace();
            }
        }
    }

    public Connection getConnection(){
        // May be null or closed if connecting failed, so check hasConnection first.
        return connection;
    }

}
