// Stand-in for the Permissions plug-in's type: only the type exists, as the plugin names it in a field.
package com.nijiko.permissions;

public class PermissionHandler {
}
