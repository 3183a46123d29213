/*
 * Adds nothing to TbadkCoreApplication; it only gives the application class this package and name.
 */
package com.baidu.tbadk;

import com.baidu.tbadk.core.TbadkCoreApplication;

public class TbadkApplication extends TbadkCoreApplication {
}
